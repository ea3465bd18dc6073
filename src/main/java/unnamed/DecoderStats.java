package unnamed;

/** Counters of the video decoder over the stream; latencies are sums in milliseconds. */
public final class DecoderStats {
    public int framesReceived;
    public int framesRendered;
    public long totalDecoderLatency;
    public long totalEndToEndLatency;
}
