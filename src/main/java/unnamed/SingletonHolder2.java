/*
 * Eagerly built singleton Provider2 that wraps a new FeatureFlags in a LazyHolder. get returns the
 * holder's value cast to FeatureFlags. INSTANCE is set in the static initialiser, so it exists as
 * soon as the class loads.
 */
package unnamed;

public final class SingletonHolder2 implements Provider2 {

    public static final SingletonHolder2 INSTANCE;

    public final LazyHolder holder;

    static {

        SingletonHolder2 singletonHolder2 = new SingletonHolder2();

        INSTANCE = singletonHolder2;

    }

    public SingletonHolder2() {

        FeatureFlags flags = new FeatureFlags();
        LazyHolder lazyHolder = new LazyHolder(flags);
        this.holder = lazyHolder;
    }

    @Override
    public final Object get() {

        LazyHolder lazyHolder = this.holder;

        FeatureFlags flags =  (FeatureFlags) lazyHolder.value;

        return flags;

    }
}
