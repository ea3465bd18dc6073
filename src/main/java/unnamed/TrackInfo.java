package unnamed;

/** A video track of the stream: whether it is shown now and its pixel size. */
public final class TrackInfo {
    public final boolean active;
    public final int width;
    public final int height;

    public TrackInfo(boolean active, int width, int height) {
        this.active = active;
        this.width = width;
        this.height = height;
    }
}
