package unnamed;

/**
 * Packed integer size helpers (width in the upper 32 bits, height in the lower).
 */
public final class tw1 {
    private tw1() {
    }

    public static boolean a(long first, long second) {
        return first == second;
    }
}
