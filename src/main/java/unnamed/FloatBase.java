package unnamed;

/**
 * A writable view of a float list.
 */
public abstract class FloatBase {
    public final FloatDelegate list;

    public FloatBase(FloatDelegate list) {
        this.list = list;
    }

    public abstract void set(int index, float value);
}
