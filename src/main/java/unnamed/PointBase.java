package unnamed;

/**
 * A point.
 */
public class PointBase {
    public final float x;
    public final float y;

    public PointBase(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
