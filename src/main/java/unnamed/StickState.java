package unnamed;

/** One analog stick's position (-32767..32767 per axis) and whether a touch holds it. */
public final class StickState {
    public short x;
    public short y;
    public boolean active;

    public StickState() {
    }

    public StickState(short x, short y, boolean active) {
        this.x = x;
        this.y = y;
        this.active = active;
    }
}
