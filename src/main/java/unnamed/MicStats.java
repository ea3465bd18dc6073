package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counters of the stream's microphone, reset when a streamer starts: frames recorded (total), the
 * ones that came on time (continuous), frames dropped because the send queue was full, gaps in the
 * recording; packets the send loop handed to the host and the ones that failed. The stats toast at
 * the end of a stream shows the frame counters; report() logs the packet counters now and then.
 */
public final class MicStats {
    public static final AtomicLong totalFrames = new AtomicLong();
    public static final AtomicLong continuousFrames = new AtomicLong();
    public static final AtomicLong droppedFrames = new AtomicLong();
    public static final AtomicLong gapCount = new AtomicLong();
    public static final AtomicLong packetsSent = new AtomicLong();
    public static final AtomicLong packetsFailed = new AtomicLong();
    private static final AtomicLong lastReportMs = new AtomicLong();
    private static final long REPORT_INTERVAL_MS = 10_000;

    private MicStats() {
    }

    public static void reset() {
        totalFrames.set(0);
        continuousFrames.set(0);
        droppedFrames.set(0);
        gapCount.set(0);
        packetsSent.set(0);
        packetsFailed.set(0);
        lastReportMs.set(System.currentTimeMillis());
    }

    /** Logs the packet counters at most once every 10 seconds. */
    public static void report() {
        long now = System.currentTimeMillis();
        long last = lastReportMs.get();
        if (now - last >= REPORT_INTERVAL_MS && lastReportMs.compareAndSet(last, now)) {
            LogHolder.LOGGER.info("Microphone: " + packetsSent.get() + " packets sent, " + packetsFailed.get()
                    + " failed, " + droppedFrames.get() + " of " + totalFrames.get() + " frames dropped");
        }
    }
}
