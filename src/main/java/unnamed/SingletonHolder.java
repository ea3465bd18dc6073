/*
 * Eagerly built singleton Provider2 that wraps a new ConfigFlags in a LazyHolder and returns the
 * holder's value, cast to ConfigFlags, from get. init only calls get on the shared instance.
 */
package unnamed;

public final class SingletonHolder implements Provider2 {

    public static final SingletonHolder INSTANCE;
    public final LazyHolder holder;

    public SingletonHolder() {
        ConfigFlags flags = new ConfigFlags();
        LazyHolder lazyHolder = new LazyHolder(flags);
        this.holder = lazyHolder;
    }

    public static void init() {
        INSTANCE.get();
    }

    @Override
    public final Object get() {
        ConfigFlags delegate = (ConfigFlags) this.holder.value ;
        return delegate;
    }

    static  {
        SingletonHolder instance = new SingletonHolder();
        INSTANCE = instance;
    }
}
