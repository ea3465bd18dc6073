package unnamed;

/**
 * A size packed in a long: the width's float bits in the upper 32 bits, the height's in the lower.
 */
public final class PackedSize {
    public final long packed;

    public PackedSize(long packed) {
        this.packed = packed;
    }
}
