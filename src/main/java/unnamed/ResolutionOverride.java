package unnamed;

/** A stream resolution chosen instead of the surface size. */
public final class ResolutionOverride {
    public final int width;
    public final int height;

    public ResolutionOverride(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
