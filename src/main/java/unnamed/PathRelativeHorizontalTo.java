package unnamed;

/**
 * A path command that draws a horizontal line by dx.
 */
public final class PathRelativeHorizontalTo extends PathNode {
    public final float dx;

    public PathRelativeHorizontalTo(float dx) {
        super(3);
        this.dx = dx;
    }

    @Override
    public String toString() {
        return "RelativeHorizontalTo(" + "dx=" + this.dx + ')';
    }
}
