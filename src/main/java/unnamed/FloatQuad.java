package unnamed;

/**
 * An animation vector of four floats.
 */
public final class FloatQuad {
    public float first;
    public float second;
    public float third;
    public float fourth;

    public FloatQuad(float first, float second, float third, float fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final String toString() {
        return "AnimationVector4D: v1 = " + this.first + ", v2 = " + this.second + ", v3 = " + this.third + ", v4 = " + this.fourth;
    }
}
