package unnamed;

import com.limelight.Game;

/**
 * A secondary stream's connection ended (on the UI thread): no dialog; its transport-loss path
 * (not_ready, then at most two reconnects) takes over.
 */
public final class ConnectionErrorTask implements Runnable {
    public final SessionCloser handler;
    public final ConfigHolder2 connection;
    public final int errorCode;

    public ConnectionErrorTask(SessionCloser handler, ConfigHolder2 connection, int errorCode, int kind) {
        this.handler = handler;
        this.connection = connection;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        handler.game.onConnectionTerminated(connection, "connection terminated with error " + errorCode);
    }
}
