package unnamed;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Set;

/** A set filled lazily from providers: providers are held until actualSet, the values, is built (under the lock). */
public final class LazySet implements Provider {
    public Set<Provider> providers;
    public Set<Object> actualSet;

    public LazySet(Set<Provider> providers) {
        this.providers = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.providers.addAll(providers);
    }

    @Override
    public synchronized Object get() {
        if (actualSet == null) {
            actualSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
            for (Provider provider : providers) {
                actualSet.add(provider.get());
            }
            providers = null;
        }
        return Collections.unmodifiableSet(actualSet);
    }
}
