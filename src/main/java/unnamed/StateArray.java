package unnamed;

/** Per-category state kept in a fixed array. */
public final class StateArray {
    public final Object[] items;

    public StateArray(int size) {
        items = new Object[size];
    }
}
