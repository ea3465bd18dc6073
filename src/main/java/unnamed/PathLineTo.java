package unnamed;

/**
 * A path command that draws a line to (x, y).
 */
public final class PathLineTo extends PathNode {
    public final float x;
    public final float y;

    public PathLineTo(float x, float y) {
        super(3);
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "LineTo(" + "x=" + this.x + ", " + "y=" + this.y + ')';
    }
}
