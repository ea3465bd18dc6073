package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers how fast each host answered its polls and how often it failed since, and turns that
 * into timeouts: a host that answered quickly gets short timeouts, and each failure in a row
 * doubles the read timeout up to a cap.
 */
public final class PollTracker {
    private static final int MIN_TIMEOUT = 1000;
    private static final int MAX_TIMEOUT = 15000;

    private final Map<String, long[]> stats = new HashMap<>(); // host -> {smoothed ms, failures in a row}

    /** Null until the host has answered once. */
    public synchronized PollPolicy policyFor(String host) {
        long[] s = stats.get(host);
        if (s == null || s[0] < 0) {
            return null;
        }
        int initial = (int) Math.max(MIN_TIMEOUT, Math.min(MAX_TIMEOUT, 4 * s[0] + 500));
        int retry = (int) Math.min(MAX_TIMEOUT, (long) initial << Math.min(s[1] + 1, 4));
        return new PollPolicy(initial, retry);
    }

    public synchronized void onPollSucceeded(String host, long elapsedMs) {
        long[] s = stats.get(host);
        if (s == null || s[0] < 0) {
            stats.put(host, new long[] {elapsedMs, 0});
        } else {
            s[0] = (3 * s[0] + elapsedMs) / 4;
            s[1] = 0;
        }
    }

    public synchronized void onPollFailed(String host) {
        long[] s = stats.get(host);
        if (s == null) {
            stats.put(host, new long[] {-1, 1});
        } else {
            s[1]++;
        }
    }
}
