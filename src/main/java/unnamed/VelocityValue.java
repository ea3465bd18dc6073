package unnamed;

/**
 * A velocity packed in a long: x's float bits in the upper 32 bits, y's in the lower.
 */
public final class VelocityValue {
    public final long packedValue;

    public VelocityValue(long packedValue) {
        this.packedValue = packedValue;
    }
}
