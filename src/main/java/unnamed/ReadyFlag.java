package unnamed;

/**
 * Per-connection flags of a secondary stream: ready once its first frame was reported, closed
 * once the session was stopped or failed. A reconnect starts from a fresh instance.
 */
public final class ReadyFlag {
    public boolean ready;
    public boolean closed;
}
