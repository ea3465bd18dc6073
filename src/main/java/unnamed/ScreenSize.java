package unnamed;

/** A saved stream size: width, height and resolution scale. */
public final class ScreenSize {
    public int width;
    public int height;
    public int scale;

    public ScreenSize(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
