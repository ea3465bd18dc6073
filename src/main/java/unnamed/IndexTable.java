package unnamed;

/** A growable table of int indexes; TaggedHolder kind 22 starts two of them empty. */
public final class IndexTable {
    public int[] indexes;
    public int size;

    public IndexTable(int capacity) {
        indexes = new int[capacity];
    }
}
