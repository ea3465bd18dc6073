package unnamed;

/** Maps a message hook number (1-7) to its case. */
public final class MethodToInvokeSwitchMap {
    public static final int[] ORDINALS = {1, 2, 3, 4, 5, 6, 7};
}
