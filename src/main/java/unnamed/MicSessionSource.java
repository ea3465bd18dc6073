package unnamed;

/**
 * The stream connection a microphone streamer sends on (kind 6): invoke() tells whether it can
 * still carry microphone data, i.e. has started and not stopped.
 */
public final class MicSessionSource implements GestureDetector2 {
    public final int kind;
    public final ConfigHolder2 connection;

    public MicSessionSource(int kind, ConfigHolder2 connection) {
        this.kind = kind;
        this.connection = connection;
    }

    public boolean isReady() {
        return connection.started && !connection.stopped;
    }

    @Override
    public Object invoke() {
        return isReady();
    }
}
