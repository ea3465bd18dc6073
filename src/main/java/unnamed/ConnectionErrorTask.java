package unnamed;

import com.limelight.Game;

/**
 * A secondary stream's connection ended (on the UI thread): it closes the session and reports the
 * failure to the primary stream's side instead of showing a dialog.
 */
public final class ConnectionErrorTask implements Runnable {
    public final SessionCloser handler;
    public final ConfigHolder2 connection;
    public final int errorCode;
    public final int kind;

    public ConnectionErrorTask(SessionCloser handler, ConfigHolder2 connection, int errorCode, int kind) {
        this.handler = handler;
        this.connection = connection;
        this.errorCode = errorCode;
        this.kind = kind;
    }

    @Override
    public void run() {
        Game game = handler.game;
        if (!game.isActiveInput(connection)) {
            return;
        }
        handler.endSession(connection, false);
        game.reportDualStreamFailure("connection terminated with error " + errorCode);
    }
}
