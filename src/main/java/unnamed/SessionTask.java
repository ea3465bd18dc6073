package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/**
 * Main-thread report of the connection's status (kind 1), for the connection that is still the
 * stream's input: status 0 (good) hides the notification card, any other status shows that the
 * connection is poor.
 */
public final class SessionTask implements Runnable {
    public final SessionCloser closer;
    public final ConfigHolder2 connection;
    public final int status;
    public final int kind;

    public SessionTask(SessionCloser closer, ConfigHolder2 connection, int status, int kind) {
        this.closer = closer;
        this.connection = connection;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Game game = closer.game;
        if (!game.isActiveInput(connection) || game.isSecondaryStream()) {
            return;
        }
        NotificationOverlayManager overlay = game.notificationOverlay;
        if (overlay == null) {
            return;
        }
        if (status == 0) {
            overlay.hide();
        } else {
            overlay.show(game.getString(R.string.conn_status_poor));
        }
    }
}
