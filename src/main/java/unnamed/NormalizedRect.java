package unnamed;

/** A rectangle in coordinates normalized to 0..1 of a frame or view, by its four edges. */
public final class NormalizedRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public NormalizedRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "NormalizedRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
