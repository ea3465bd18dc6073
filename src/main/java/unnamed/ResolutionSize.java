package unnamed;

/** A stream resolution in pixels. */
public final class ResolutionSize {
    public final int width;
    public final int height;

    public ResolutionSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
