package unnamed;

/**
 * Packed constraints: 16 bits each, from the low end minWidth, maxWidth, minHeight, maxHeight;
 * 0xFFFF as a maximum means unbounded.
 */
public final class ConstraintValues {
    public static final int INFINITY = Integer.MAX_VALUE;

    private ConstraintValues() {
    }

    public static int minWidth(long constraints) {
        return (int) (constraints & 0xFFFF);
    }

    public static int maxWidth(long constraints) {
        return bound((int) ((constraints >>> 16) & 0xFFFF));
    }

    public static int minHeight(long constraints) {
        return (int) ((constraints >>> 32) & 0xFFFF);
    }

    public static int maxHeight(long constraints) {
        return bound((int) ((constraints >>> 48) & 0xFFFF));
    }

    private static int bound(int max) {
        return max == 0xFFFF ? INFINITY : max;
    }
}
