package unnamed;

/**
 * One loss of a secondary stream's transport, kept until it is reconnected or given up: the
 * ticket id (ids grow by one per loss), the render session that was current when the transport
 * ended, the connection that ended and the dual session id of the launching intent.
 */
public final class SessionInfo {
    public final long id;
    /** renderSessionId at the loss; a reconnect is only run for this or a newer render session. */
    public final long startedAt;
    public final ConfigHolder2 connection;
    public final String sessionId;
    /** What ended: 0 is a transport loss, the one kind tickets are made for so far. */
    public final int kind;

    public SessionInfo(long id, long startedAt, ConfigHolder2 connection, String sessionId) {
        this.id = id;
        this.startedAt = startedAt;
        this.connection = connection;
        this.sessionId = sessionId;
        this.kind = 0;
    }

    @Override
    public String toString() {
        return "SessionInfo(id=" + id + ", startedAt=" + startedAt + ", sessionId=" + sessionId + ")";
    }
}
