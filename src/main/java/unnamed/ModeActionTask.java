package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/**
 * Follow-up of a display-mode action, queued on the connection's worker: the connection reads the
 * host's displays again, then, while the request is still current, on the UI thread: kind 0 (arg
 * the acknowledged ModeAction) records the mode and brings the panels back; kind 1 (arg the
 * failure's Throwable), unless the stream is closing, drops its surface state and shows the failure.
 */
public final class ModeActionTask implements Runnable {
    public final int kind;
    public final long requestId;
    public final Object arg;
    public final ConfigHolder2 connection;
    public final Game game;

    public ModeActionTask(int kind, long requestId, Object arg, ConfigHolder2 connection, Game game) {
        this.kind = kind;
        this.requestId = requestId;
        this.arg = arg;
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
            switch (kind) {
                case 0: {
                    game.modeSwitchPending = false;
                    game.selectedDisplayMode = ((ModeAction) arg).target;
                    SecondScreenPanel2 panel = game.cursorHider;
                    if (panel != null) {
                        panel.resumePanels();
                    }
                    break;
                }
                default: {
                    if (game.isFinishing() || game.isDestroyed()) {
                        return;
                    }
                    game.hasSurface = false;
                    game.modeSwitchPending = false;
                    String message = ((Throwable) arg).getMessage();
                    MessageFormatter.showToast(game, R.string.ssk_display_mode_failed, new Object[]{message != null ? message : ""}, game, 0);
                    break;
                }
            }
        });
    }
}
