package unnamed;

/**
 * A path command that draws a line by (dx, dy).
 */
public final class PathRelativeLineTo extends PathNode {
    public final float dx;
    public final float dy;

    public PathRelativeLineTo(float dx, float dy) {
        super(3);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public String toString() {
        return "RelativeLineTo(" + "dx=" + this.dx + ", " + "dy=" + this.dy + ')';
    }
}
