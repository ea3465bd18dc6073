package unnamed;

/**
 * An animation vector of one float.
 */
public final class FloatHolder {
    public float value;

    public FloatHolder(float value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "AnimationVector1D: value = " + this.value;
    }
}
