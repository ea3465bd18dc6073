package unnamed;

import com.limelight.Game;

/**
 * After the host switched displays (kind 0), queued on the connection's worker: while the request
 * is still current the connection reads the host's displays again, so the stream follows the
 * host's own view of the switch rather than the one it asked for.
 */
public final class DisplayRefreshTask implements Runnable {
    public final int kind;
    public final long requestId;
    public final ConfigHolder2 connection;
    public final Game game;

    public DisplayRefreshTask(int kind, long requestId, ConfigHolder2 connection, Game game) {
        this.kind = kind;
        this.requestId = requestId;
        this.connection = connection;
        this.game = game;
    }

    @Override
    public final void run() {
        if (game.isSessionCurrent(connection, requestId)) {
            connection.refresh();
        }
    }
}
