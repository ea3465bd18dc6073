package unnamed;

/**
 * A list of floats kept in an array.
 */
public final class FloatDelegate {
    public final float[] values;

    public FloatDelegate(int size) {
        this.values = new float[size];
    }

    public static void store(FloatDelegate delegate, int index, float value) {
        delegate.values[index] = value;
    }
}
