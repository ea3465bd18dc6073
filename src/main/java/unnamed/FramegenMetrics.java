package unnamed;

/** The last stats sample of the running frame generation and when it was read (elapsedRealtime). */
public abstract class FramegenMetrics {
    public static FramegenStats lastStats;
    public static long lastStatsTime;
    /** Times frame generation fell back to direct decoder output, and the last reason code. */
    public static int fallbackCount;
    public static int lastFallbackReason;
}
