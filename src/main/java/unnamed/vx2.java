package unnamed;

/**
 * One command of a vector path; flags is its command kind as the path parser names it.
 */
public abstract class vx2 {
    public final int flags;

    public vx2(int flags) {
        this.flags = flags;
    }
}
