package unnamed;

/** Size in pixels a poster is cut to. */
public final class BitmapOptions {
    public final int width;
    public final int height;

    public BitmapOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
