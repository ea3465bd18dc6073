package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/**
 * A display-mode action failed (kind 0): on the connection's worker the host's real displays are
 * read again, then, while the request is still current, the stream drops its surface state and
 * shows the failure.
 */
public final class ModeFailureTask implements Runnable {
    public final Game game;
    public final ConfigHolder2 connection;
    public final long requestId;
    public final Throwable error;
    public final int kind;

    public ModeFailureTask(Game game, ConfigHolder2 connection, long requestId, Throwable error, int kind) {
        this.game = game;
        this.connection = connection;
        this.requestId = requestId;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (!game.isSessionCurrent(connection, requestId)) {
            return;
        }
        connection.refresh();
        game.runOnUiThread(() -> {
            if (!game.isSessionCurrent(connection, requestId) || game.isFinishing() || game.isDestroyed()) {
                return;
            }
            game.hasSurface = false;
            game.modeSwitchPending = false;
            String message = error.getMessage();
            MessageFormatter.showToast(game, R.string.ssk_display_mode_failed, new Object[]{message != null ? message : ""}, game, 0);
        });
    }
}
