package unnamed;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Set;

/** A set filled lazily from providers: a holds the providers until b, the values, is built (under the lock). */
public final class t72 implements b63 {
    public Set<b63> a;
    public Set<Object> b;

    public t72(Set<b63> providers) {
        this.a = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.a.addAll(providers);
    }

    @Override
    public synchronized Object get() {
        if (b == null) {
            b = Collections.newSetFromMap(new ConcurrentHashMap<>());
            for (b63 provider : a) {
                b.add(provider.get());
            }
            a = null;
        }
        return Collections.unmodifiableSet(b);
    }
}
