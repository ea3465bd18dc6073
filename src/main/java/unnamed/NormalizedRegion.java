package unnamed;

/** The part of the host frame a view mirrors, normalized to 0..1: origin and size. */
public final class NormalizedRegion {
    public final float left;
    public final float top;
    public final float width;
    public final float height;

    public NormalizedRegion(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
