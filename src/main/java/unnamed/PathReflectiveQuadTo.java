package unnamed;

/**
 * A path command that draws a quadratic curve to (x, y) whose control point mirrors the previous one.
 */
public final class PathReflectiveQuadTo extends PathNode {
    public final float x;
    public final float y;

    public PathReflectiveQuadTo(float x, float y) {
        super(0);
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "ReflectiveQuadTo(" + "x=" + this.x + ", " + "y=" + this.y + ')';
    }
}
