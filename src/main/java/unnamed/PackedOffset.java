package unnamed;

/**
 * An offset packed in a long: x's float bits in the upper 32 bits, y's in the lower.
 */
public final class PackedOffset {
    public final long packed;

    public PackedOffset(long packed) {
        this.packed = packed;
    }
}
