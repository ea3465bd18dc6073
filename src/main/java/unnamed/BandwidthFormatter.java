package unnamed;

import java.util.Locale;

public final class BandwidthFormatter {
    private BandwidthFormatter() {
    }

    /** The receive rate between two byte counts taken intervalMs apart, e.g. "12.5 Mbps". */
    public static String format(long bytes, long previousBytes, long intervalMs) {
        long delta = Math.max(0L, bytes - previousBytes);
        double bitsPerSecond = delta * 8.0 * 1000.0 / Math.max(1L, intervalMs);
        if (bitsPerSecond >= 1_000_000.0) {
            return String.format(Locale.US, "%.1f Mbps", bitsPerSecond / 1_000_000.0);
        }
        return String.format(Locale.US, "%.0f Kbps", bitsPerSecond / 1000.0);
    }
}
