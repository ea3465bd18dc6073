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

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ')';
    }
}
