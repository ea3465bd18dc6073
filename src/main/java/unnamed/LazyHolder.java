package unnamed;

/** Holds the one value a supplier hands out. */
public final class LazyHolder {
    public final Object value;

    public LazyHolder(Object value) {
        this.value = value;
    }
}
