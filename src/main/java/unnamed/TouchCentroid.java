package unnamed;

/** The centre of the fingers on the view, their average distance from it, and their count. */
public final class TouchCentroid {
    public final float x;
    public final float y;
    public final float spread;
    public final int pointerCount;

    public TouchCentroid(float x, float y, float spread, int pointerCount) {
        this.x = x;
        this.y = y;
        this.spread = spread;
        this.pointerCount = pointerCount;
    }
}
