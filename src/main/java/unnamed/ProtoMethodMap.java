package unnamed;

/** Maps a message hook number (1-7) to its case. */
public final class ProtoMethodMap {
    public static final int[] cases = {1, 2, 3, 4, 5, 6, 7};
}
