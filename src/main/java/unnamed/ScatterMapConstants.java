package unnamed;

/** Constants of the open-addressed maps: emptyGroup marks a group of empty slots. */
public final class ScatterMapConstants {
    public static final long[] emptyGroup = {0x8080808080808080L, -1L};
}
