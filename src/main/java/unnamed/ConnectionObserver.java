package unnamed;

/**
 * Availability of a stream surface with a generation that moves on at each change, so posted work
 * can tell whether it is still current; consumed and pendingTime track a one-shot cursor frame.
 */
public final class ConnectionObserver {
    public volatile boolean available;
    public volatile boolean active;
    public volatile long generation;
    public boolean consumed;
    public long pendingTime;
}
