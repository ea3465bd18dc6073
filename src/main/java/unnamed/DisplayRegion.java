package unnamed;

/** The part of the host desktop the stream shows, in the host's pixels. */
public final class DisplayRegion {
    public final float left;
    public final float top;
    public final float width;
    public final float height;

    public DisplayRegion(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
