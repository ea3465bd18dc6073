package unnamed;

/** Counts input releases; readers compare values taken under LOCK to see whether input was released since. */
public final class InputEpoch {
    public static final Object LOCK = new Object();
    public static long epoch;

    private InputEpoch() {
    }
}
