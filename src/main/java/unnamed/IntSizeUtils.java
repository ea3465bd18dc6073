package unnamed;

/**
 * Packed integer size helpers (width in the upper 32 bits, height in the lower).
 */
public final class IntSizeUtils {
    private IntSizeUtils() {
    }

    public static boolean areEqual(long first, long second) {
        return first == second;
    }
}
