package unnamed;

/**
 * Posted when frame generation falls back to direct decoder output; code says why (3: no capture
 * could be created). Records and logs the fallback.
 */
public final class FallbackReason implements Runnable {
    public final int code;

    public FallbackReason(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        FramegenMetrics.fallbackCount++;
        FramegenMetrics.lastFallbackReason = code;
        LogHolder.LOGGER.info("Framegen fallback to direct output, reason " + code);
    }
}
