/*
 * A value type for the float range 0.0..0.0. Every instance equals every other, and all hash to 0.
 */
package unnamed;

public final class FloatZeroRange {

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FloatZeroRange) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(0.0f) + (Float.floatToIntBits(0.0f) * 31);
    }

    @Override
    public final String toString() {
        return "0.0..0.0";
    }
}
