package unnamed;

/** The host's acknowledgement of a view region: the sequence, the region it applied and the frame it applies from. */
public final class ViewRegionAck {
    public final long sequence;
    public final EventRouter region;
    public final long frame;

    public ViewRegionAck(long sequence, EventRouter region, long frame) {
        this.sequence = sequence;
        this.region = region;
        this.frame = frame;
    }
}
