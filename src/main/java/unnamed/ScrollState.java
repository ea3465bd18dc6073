package unnamed;

/**
 * The cursor after one move: its side and position, whether the move switched sides, and whether
 * a switch was blocked because keys or buttons were held.
 */
public final class ScrollState {
    public final Case side;
    public final float x;
    public final float y;
    public final boolean switched;
    public final boolean blocked;

    public ScrollState(Case side, float x, float y, boolean switched, boolean blocked) {
        this.side = side;
        this.x = x;
        this.y = y;
        this.switched = switched;
        this.blocked = blocked;
    }
}
