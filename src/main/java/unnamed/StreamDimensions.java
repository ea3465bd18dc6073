package unnamed;

/** The size of the stream as last laid out. */
public final class StreamDimensions {
    public final int width;
    public final int height;

    public StreamDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
