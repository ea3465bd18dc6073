/*
 * A provider singleton that hands out one SharedState, created together with INSTANCE and wrapped
 * in a LazyHolder.
 */
package unnamed;

public final class SharedHolder implements Provider2 {

    public static final SharedHolder INSTANCE = new SharedHolder();

    public final LazyHolder lazyValue;

    public SharedHolder() {
        SharedState state = new SharedState();

        this.lazyValue = new LazyHolder(state);
    }

    /**
     * Forces this class and its instance to initialize; the returned value is dropped.
     */
    public static void initialize() {
        INSTANCE.get();
    }

    @Override
    public Object get() {
        return (SharedState) this.lazyValue.value;
    }
}
