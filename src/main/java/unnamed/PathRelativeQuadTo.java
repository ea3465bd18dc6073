package unnamed;

/**
 * A path command that draws a quadratic curve by (dx2, dy2) with control point (dx1, dy1), relative to the pen.
 */
public final class PathRelativeQuadTo extends PathNode {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;

    public PathRelativeQuadTo(float dx1, float dy1, float dx2, float dy2) {
        super(0);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    @Override
    public String toString() {
        return "RelativeQuadTo(" + "dx1=" + this.dx1 + ", " + "dy1=" + this.dy1 + ", " + "dx2=" + this.dx2 + ", " + "dy2=" + this.dy2 + ')';
    }
}
