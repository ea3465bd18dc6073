package unnamed;

/**
 * An animation vector of one float.
 */
public final class FloatHolder extends AnimationVector {
    public float value;

    public FloatHolder(float value) {
        this.value = value;
    }

    @Override
    public final AnimationVector newVector() {
        return new FloatHolder(0.0f);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final float get(int index) {
        switch (index) {
            case 0:
                return this.value;
            default:
                return 0.0f;
        }
    }

    @Override
    public final void set(int index, float value) {
        switch (index) {
            case 0:
                this.value = value;
                break;
        }
    }

    @Override
    public final String toString() {
        return "AnimationVector1D: value = " + this.value;
    }
}
