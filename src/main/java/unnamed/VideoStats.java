package unnamed;

/** The host-side surface availability of a secondary stream, with its generation and time. */
public final class VideoStats {
    public volatile boolean available;
    public volatile long generation;
    public long timestamp;
}
