package unnamed;

/** Timeouts in ms that PollTracker suggests for the next poll of one host. */
public final class PollPolicy {
    public final int initialTimeout;
    public final int retryTimeout;

    public PollPolicy(int initialTimeout, int retryTimeout) {
        this.initialTimeout = initialTimeout;
        this.retryTimeout = retryTimeout;
    }

    @Override
    public String toString() {
        return "PollPolicy{" + initialTimeout + "/" + retryTimeout + " ms}";
    }
}
