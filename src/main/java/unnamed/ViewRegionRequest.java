package unnamed;

/** A view region to ask the host for, numbered by sequence so its acknowledgement can be matched. */
public final class ViewRegionRequest {
    public final long sequence;
    public final EventRouter region;

    public ViewRegionRequest(long sequence, EventRouter region) {
        this.sequence = sequence;
        this.region = region;
    }
}
