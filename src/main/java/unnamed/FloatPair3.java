package unnamed;

/**
 * An animation vector of two floats.
 */
public final class FloatPair3 {
    public float first;
    public float second;

    public FloatPair3(float first, float second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String toString() {
        return "AnimationVector2D: v1 = " + this.first + ", v2 = " + this.second;
    }
}
