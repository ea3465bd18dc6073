package unnamed;

import java.util.Arrays;

/** A vector of animated values, one per dimension. */
public final class AnimVector {
    public final float[] values;

    public AnimVector(int size) {
        values = new float[size];
    }

    public final int size() {
        return values.length;
    }

    public final float get(int index) {
        return values[index];
    }

    public final void set(int index, float value) {
        values[index] = value;
    }

    public final AnimVector newVector() {
        return new AnimVector(values.length);
    }

    @Override
    public final String toString() {
        return "AnimVector" + Arrays.toString(values);
    }
}
