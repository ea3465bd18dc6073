package unnamed;

/** A bitrate table entry: the bitrate (Kbps) for one stream size and frame rate. */
public final class RateEntry {
    public final int bitrate;

    public RateEntry(int bitrate) {
        this.bitrate = bitrate;
    }
}
