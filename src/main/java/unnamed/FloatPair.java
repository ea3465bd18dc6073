package unnamed;

import java.io.Serializable;

/**
 * Two values that never change after construction. toString gives "(first, second)".
 */
public final class FloatPair implements Serializable {
    public final Object first;
    public final Object second;

    public FloatPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof FloatPair && Checks.areEqual(this.first, ((FloatPair) other).first)
                && Checks.areEqual(this.second, ((FloatPair) other).second);
    }

    @Override
    public final int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode()) * 31 + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
