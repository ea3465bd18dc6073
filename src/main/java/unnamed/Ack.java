package unnamed;

/** The host's answer to a full-region recovery: the sequence, the region now sent, and the frame it takes effect from. */
public final class Ack {
    public final long sequence;
    public final NormalizedRect region;
    public final long awaitFrame;

    public Ack(long sequence, NormalizedRect region, long awaitFrame) {
        this.sequence = sequence;
        this.region = region;
        this.awaitFrame = awaitFrame;
    }

    public static Ack of(ViewRegionAck ack) {
        EventRouter r = ack.region;
        return new Ack(ack.sequence, new NormalizedRect(r.x, r.y, r.x + r.width, r.y + r.height), ack.frame);
    }
}
