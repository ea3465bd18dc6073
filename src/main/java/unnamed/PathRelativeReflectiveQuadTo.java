package unnamed;

/**
 * A path command that draws a quadratic curve by (dx, dy) whose control point mirrors the previous one.
 */
public final class PathRelativeReflectiveQuadTo extends PathNode {
    public final float dx;
    public final float dy;

    public PathRelativeReflectiveQuadTo(float dx, float dy) {
        super(0);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public String toString() {
        return "RelativeReflectiveQuadTo(" + "dx=" + this.dx + ", " + "dy=" + this.dy + ')';
    }
}
