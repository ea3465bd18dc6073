package unnamed;

import com.limelight.Game;

/**
 * Follow-up of an acknowledged display-mode action (kind 0), queued on the connection's worker:
 * the connection reads the host's displays again, then, while the request is still current, the
 * stream records the mode and the panels come back.
 */
public final class ModeActionTask implements Runnable {
    public final int kind;
    public final long requestId;
    public final ModeAction action;
    public final ConfigHolder2 connection;
    public final Game game;

    public ModeActionTask(int kind, long requestId, ModeAction action, ConfigHolder2 connection, Game game) {
        this.kind = kind;
        this.requestId = requestId;
        this.action = action;
        this.connection = connection;
        this.game = game;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (!game.isSessionCurrent(connection, requestId)) {
            return;
        }
        connection.refresh();
        game.runOnUiThread(() -> {
            if (!game.isSessionCurrent(connection, requestId)) {
                return;
            }
            game.modeSwitchPending = false;
            game.selectedDisplayMode = action.target;
            SecondScreenPanel2 panel = game.cursorHider;
            if (panel != null) {
                panel.resumePanels();
            }
        });
    }
}
