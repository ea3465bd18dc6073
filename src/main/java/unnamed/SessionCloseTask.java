package unnamed;

/**
 * Closes a connection's native stream off the main thread, since ending it waits for its threads
 * (kind 0).
 */
public final class SessionCloseTask implements Runnable {
    public final ConfigHolder2 connection;
    public final int kind;

    public SessionCloseTask(ConfigHolder2 connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        connection.closeNative();
    }
}
