package unnamed;

/** Receives keys and wheel steps relayed from outside the stream's own views. */
public interface InputTarget {
    void onKey(boolean pressed, short keyCode);

    /** A wheel step of amount at (x, y) of a 2000 x 2000 grid over the stream. */
    void onScroll(short x, short y, int amount);
}
