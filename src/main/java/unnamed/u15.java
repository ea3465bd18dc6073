package unnamed;

/** Maps a message hook number (1-7) to its case. */
public final class u15 {
    public static final int[] a = {1, 2, 3, 4, 5, 6, 7};
}
