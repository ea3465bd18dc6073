package unnamed;

/**
 * Timeouts in ms for talking to a host: connect and read for normal requests, and a shorter
 * connect timeout for a poll of a host that is probably not there.
 */
public final class TimeoutConfig {
    public static final TimeoutConfig DEFAULT = new TimeoutConfig(5000, 7000, 3000);

    public final int connectTimeout;
    public final int readTimeout;
    public final int probeTimeout;

    public TimeoutConfig(int connectTimeout, int readTimeout, int probeTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.probeTimeout = probeTimeout;
    }
}
