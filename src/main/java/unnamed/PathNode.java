package unnamed;

/**
 * One command of a vector path. flags: bit 0 clear marks a curve, bit 1 clear a quadratic one, so 3 is
 * a straight command.
 */
public abstract class PathNode {
    public final int flags;
    public final boolean isCurve;
    public final boolean isQuad;

    public PathNode(int flags) {
        this.flags = flags;
        this.isCurve = (flags & 1) == 0;
        this.isQuad = (flags & 2) == 0;
    }
}
