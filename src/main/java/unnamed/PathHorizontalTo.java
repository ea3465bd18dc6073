package unnamed;

/**
 * A path command that draws a horizontal line to x.
 */
public final class PathHorizontalTo extends PathNode {
    public final float x;

    public PathHorizontalTo(float x) {
        super(3);
        this.x = x;
    }

    @Override
    public String toString() {
        return "HorizontalTo(" + "x=" + this.x + ')';
    }
}
