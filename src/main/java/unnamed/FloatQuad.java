package unnamed;

/**
 * An animation vector of four floats.
 */
public final class FloatQuad extends AnimationVector {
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
    public final AnimationVector newVector() {
        return new FloatQuad(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final float get(int index) {
        switch (index) {
            case 0:
                return this.first;
            case 1:
                return this.second;
            case 2:
                return this.third;
            case 3:
                return this.fourth;
            default:
                return 0.0f;
        }
    }

    @Override
    public final void set(int index, float value) {
        switch (index) {
            case 0:
                this.first = value;
                break;
            case 1:
                this.second = value;
                break;
            case 2:
                this.third = value;
                break;
            case 3:
                this.fourth = value;
                break;
        }
    }

    @Override
    public final String toString() {
        return "AnimationVector4D: v1 = " + this.first + ", v2 = " + this.second + ", v3 = " + this.third + ", v4 = " + this.fourth;
    }
}
