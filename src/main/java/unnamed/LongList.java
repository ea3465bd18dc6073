package unnamed;

/** A growable list of primitive longs: the first size entries of content. */
public final class LongList {
    public long[] content;
    public int size;

    public LongList(int initialCapacity) {
        content = new long[initialCapacity];
    }
}
