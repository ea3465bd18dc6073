/*
 * A provider singleton whose get returns the SingletonValue created with INSTANCE, stored in and
 * read back from a LazyHolder.
 */
package unnamed;

public final class SingletonSupplier2 implements Provider2 {

    public static final SingletonSupplier2 INSTANCE = new SingletonSupplier2();

    public final LazyHolder lazyValue;

    public SingletonSupplier2() {
        SingletonValue value = new SingletonValue();

        this.lazyValue = new LazyHolder(value);
    }

    @Override
    public Object get() {
        return (SingletonValue) this.lazyValue.value;
    }
}
