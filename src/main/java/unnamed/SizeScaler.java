package unnamed;

public final class SizeScaler {
    private SizeScaler() {
    }

    /** A pixel size times a factor, rounded down to an even value and at least 2. */
    public static int scale(int size, float factor) {
        return Math.max(2, (int) (size * factor) & ~1);
    }
}
