package unnamed;

import com.limelight.Game;

/**
 * Full-region recovery request, run on the connection's worker: asks the host (view-region
 * endpoint) to send the whole frame again under the given sequence, and hands the outcome, an Ack
 * or the failure, to the main thread as a GameTask result.
 */
public final class RecoveryCallback implements Runnable {
    public final Game game;
    public final long generation;
    public final ConfigHolder2 connection;
    public final String token;
    public final long sequence;

    public RecoveryCallback(Game game, long generation, ConfigHolder2 connection, String token, long sequence) {
        this.game = game;
        this.generation = generation;
        this.connection = connection;
        this.token = token;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        requestFullRegion(game, generation, connection, token, sequence);
    }

    /** Sends the request and posts the result; any failure becomes an ErrorResult. */
    static void requestFullRegion(Game game, long generation, ConfigHolder2 connection, String token, long sequence) {
        Object outcome;
        HostConnection host = null;
        try {
            host = connection.open();
            ViewRegionAck ack = (ViewRegionAck) new TaskDispatcher(1, new ViewRegionRequest(sequence, ViewRegions.full()))
                    .apply(host, token);
            outcome = ack != null ? Ack.of(ack) : new ErrorResult(new IllegalStateException("no view-region acknowledgement"));
        } catch (Throwable failure) {
            outcome = new ErrorResult(failure);
        } finally {
            if (host != null) {
                host.close();
            }
        }
        game.runOnUiThread(new GameTask(game, generation, connection, new Result(outcome), sequence, 1));
    }

    /** The CyberBase session token of the connection, or null while it has none. */
    static String sessionToken(ConfigHolder2 connection) {
        return connection.session != null ? connection.session.token : null;
    }
}
