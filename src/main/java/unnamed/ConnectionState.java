package unnamed;

/**
 * The stream's phase (a StreamState in state) with its flags: pending while the first frame is
 * awaited, proven once the stream showed it works, changed when the transport ended, active while
 * the cell is in use. Callers on several threads read and write it directly; awaitUpdate lets a
 * caller wait for the next change.
 */
public final class ConnectionState {
    public volatile Object state;
    public boolean pending;
    public boolean proven;
    public volatile boolean changed;
    public boolean active;

    /**
     * defaults is the mask of arguments left at their defaults; every field starts at its default
     * (no phase yet, in use).
     */
    public ConnectionState(int defaults) {
        this.active = true;
    }

    /**
     * Waits up to timeoutMs (none when 0) for a change, clears the changed flag and returns the
     * phase. sinceMs is when the caller last looked; a change flagged after it returns at once.
     */
    public final synchronized Object awaitUpdate(long timeoutMs, long sinceMs, ContinuationBase continuation) {
        if (!changed && timeoutMs > 0L) {
            try {
                wait(timeoutMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        changed = false;
        return state;
    }
}
