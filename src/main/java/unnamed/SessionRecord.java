package unnamed;

/**
 * What the registry knows of one dual session: its lower connection, the token handed to the
 * input side, and the reference size positions are scaled against. generation moves on whenever
 * the connection or the size changes, so a position bound to an older one is stale.
 */
public final class SessionRecord {
    public final String sessionId;
    public ConfigHolder2 connection;
    public String token;
    public long generation;
    public int referenceWidth;
    public int referenceHeight;

    public SessionRecord(String sessionId) {
        this.sessionId = sessionId;
    }
}
