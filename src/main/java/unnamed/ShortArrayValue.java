package unnamed;

public final class ShortArrayValue extends ValueHolder {
    public final short[] values;

    /**
     * The array passes through Closer.copy before it is stored, and true is passed to ValueHolder.
     */
    public ShortArrayValue(short[] values) {
        super(true);
        this.values = Closer.copy(values);
    }
}
