package unnamed;

/**
 * Something an input source sent for one dual session, bound to the registry's token (nonce) and
 * generation at the time it was made. It matches a connection only while the session is still
 * registered on that connection with the same token.
 */
public abstract class SessionBinding {
    public final String nonce;
    public final long boundGeneration;

    public SessionBinding(String nonce, long generation) {
        this.nonce = nonce;
        this.boundGeneration = generation;
    }

    public abstract String getSessionId();

    /** Kept after it was written, to be written again, rather than used once. */
    public abstract boolean isPersistent();

    public abstract void writePosition(ConfigHolder2 connectionFactory);

    public boolean matches(ConnectionContext context) {
        SessionRecord record = SessionRestorer.findSession(getSessionId());
        return record != null && context != null && context.factory != null && record.connection == context.factory
                && Checks.areEqual(record.token, nonce);
    }

    public boolean matchesCurrent(ConnectionContext context) {
        return matches(context);
    }
}
