package unnamed;

/** A cache entry's two values. */
public final class EntryPair {
    public Object left;
    public Object right;
}
