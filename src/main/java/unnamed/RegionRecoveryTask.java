package unnamed;

import com.limelight.Game;

/**
 * Region recovery after a decode error, queued on the connection's worker: while the stream
 * generation and connection are still current, the host is asked for the whole frame again
 * (timestamp is the request sequence); the outcome goes through GameTask's result handling.
 */
public final class RegionRecoveryTask implements Runnable {
    public final Game game;
    public final long generation;
    public final ConfigHolder2 connection;
    public final long timestamp;
    public final int kind;

    public RegionRecoveryTask(Game game, long generation, ConfigHolder2 connection, long timestamp, int kind) {
        this.game = game;
        this.generation = generation;
        this.connection = connection;
        this.timestamp = timestamp;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (generation != game.startTime2 || game.connection != connection || game.isFinishing() || game.isDestroyed()) {
            game.recoveryPending = false;
            return;
        }
        RecoveryCallback.requestFullRegion(game, generation, connection, RecoveryCallback.sessionToken(connection), timestamp);
    }
}
