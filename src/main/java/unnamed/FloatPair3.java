package unnamed;

/**
 * An animation vector of two floats.
 */
public final class FloatPair3 extends AnimationVector {
    public float first;
    public float second;

    public FloatPair3(float first, float second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final AnimationVector newVector() {
        return new FloatPair3(0.0f, 0.0f);
    }

    @Override
    public final int size() {
        return 2;
    }

    @Override
    public final float get(int index) {
        switch (index) {
            case 0:
                return this.first;
            case 1:
                return this.second;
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
        }
    }

    @Override
    public final String toString() {
        return "AnimationVector2D: v1 = " + this.first + ", v2 = " + this.second;
    }
}
