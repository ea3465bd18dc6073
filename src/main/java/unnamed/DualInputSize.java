package unnamed;

/** The reference size of a dual session's input positions. */
public final class DualInputSize {
    public final int width;
    public final int height;

    public DualInputSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
