package unnamed;

/** The last frame rates measured for the stream, with the time of the measurement. */
public final class FrameStatsTracker {
    public final FrameStats stats = new FrameStats();
    public long lastUpdateTime;
}
