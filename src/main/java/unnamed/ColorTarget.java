package unnamed;

/** Takes a colour picked for it, as ARGB. */
public interface ColorTarget {
    void applyColor(int color);
}
