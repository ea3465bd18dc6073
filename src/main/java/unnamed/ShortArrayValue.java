package unnamed;

public final class ShortArrayValue extends KeyBase {
    public final short[] values;

    /**
     * The array passes through Closer.copy before it is stored, and true is passed to KeyBase.
     */
    public ShortArrayValue(short[] values) {
        super(true);
        this.values = Closer.copy(values);
    }
}
