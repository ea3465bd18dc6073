package unnamed;

/**
 * Dp helpers.
 */
public final class gy0 {
    private gy0() {
    }

    /** Two dp lengths are equal when their floats compare equal (NaN equals NaN). */
    public static boolean a(float first, float second) {
        return Float.compare(first, second) == 0;
    }
}
