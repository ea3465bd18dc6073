package unnamed;

/**
 * A path command that moves the pen by (dx, dy) without drawing.
 */
public final class PathRelativeMoveTo extends PathNode {
    public final float dx;
    public final float dy;

    public PathRelativeMoveTo(float dx, float dy) {
        super(3);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public String toString() {
        return "RelativeMoveTo(" + "dx=" + this.dx + ", " + "dy=" + this.dy + ')';
    }
}
