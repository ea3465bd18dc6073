package unnamed;

/**
 * A path command that draws a vertical line to y.
 */
public final class PathVerticalTo extends PathNode {
    public final float y;

    public PathVerticalTo(float y) {
        super(3);
        this.y = y;
    }

    @Override
    public String toString() {
        return "VerticalTo(" + "y=" + this.y + ')';
    }
}
