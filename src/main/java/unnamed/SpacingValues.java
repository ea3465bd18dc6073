package unnamed;

/**
 * Helpers for lengths in dp.
 */
public final class SpacingValues {
    private SpacingValues() {
    }

    /** Equal when the floats compare equal (NaN equals NaN). */
    public static boolean equal(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    /** "12.0.dp", or "Dp.Unspecified" for NaN. */
    public static String asString(float dp) {
        return Float.isNaN(dp) ? "Dp.Unspecified" : dp + ".dp";
    }
}
