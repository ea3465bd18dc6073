package unnamed;

/**
 * Dp helpers.
 */
public final class DpUtils {
    private DpUtils() {
    }

    /** Two dp lengths are equal when their floats compare equal (NaN equals NaN). */
    public static boolean areEqual(float first, float second) {
        return Float.compare(first, second) == 0;
    }
}
