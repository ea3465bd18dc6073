package unnamed;

/**
 * Reconnect bookkeeping of a secondary stream. A transport loss opens a ticket in pending; a
 * reconnect scheduled for it sits in scheduled until its task runs and releases it; attempts
 * counts the reconnects tried for the ticket (at most two). terminal stops all scheduling until
 * the stream is reset; closed retires the tracker.
 */
public final class TransportState {
    public boolean closed;
    public boolean terminal;
    public int attempts;
    public SessionInfo pending;
    public SessionInfo scheduled;
    public long lastId;

    /** The ticket is the one this tracker waits to reconnect. */
    public boolean hasPending(SessionInfo info) {
        SessionInfo current = pending;
        return info != null && current != null && current.id == info.id;
    }

    /** Still tracking this ticket: open, not terminal and the ticket pending. */
    public boolean matches(SessionInfo info) {
        return !closed && !terminal && hasPending(info);
    }

    /** Frees the scheduled slot held by this ticket, so a later loss can be scheduled again. */
    public void release(SessionInfo info) {
        SessionInfo current = scheduled;
        if (info != null && current != null && current.id == info.id) {
            scheduled = null;
        }
    }
}
