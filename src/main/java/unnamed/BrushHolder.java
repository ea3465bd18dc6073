package unnamed;

/**
 * A brush of one kind (0 = solid) painting with a packed color.
 */
public final class BrushHolder {
    public final int kind;
    public final long color;

    public BrushHolder(int kind, long color) {
        this.kind = kind;
        this.color = color;
    }
}
