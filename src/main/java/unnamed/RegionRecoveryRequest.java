package unnamed;

/** A request for the host to send a region of the frame again, for the frame at timestamp. */
public final class RegionRecoveryRequest {
    public final long timestamp;
    public final NormalizedRect region;

    public RegionRecoveryRequest(long timestamp, NormalizedRect region) {
        this.timestamp = timestamp;
        this.region = region;
    }
}
