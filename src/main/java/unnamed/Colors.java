package unnamed;

/**
 * Packed colors: ARGB in the upper 32 bits.
 */
public final class Colors {
    /** Opaque black. */
    public static final long DEFAULT_COLOR = 0xFF000000L << 32;

    private Colors() {
    }
}
