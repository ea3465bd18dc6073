package unnamed;

/**
 * Horizontal alignments by bias: -1 start, 0 center, 1 end.
 */
public final class Alignments {
    public static final Alignments START = new Alignments(-1.0f);

    public final float bias;

    public Alignments(float bias) {
        this.bias = bias;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Alignments && Float.compare(this.bias, ((Alignments) other).bias) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.bias);
    }

    @Override
    public final String toString() {
        return "Horizontal(bias=" + this.bias + ')';
    }
}
