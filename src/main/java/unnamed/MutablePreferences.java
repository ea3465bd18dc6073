package unnamed;

import java.util.Collections;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Insertion-ordered key/value store that refuses every write once frozen. Equality, hash and text
 * ignore the frozen flag.
 */
public final class MutablePreferences {
    public final LinkedHashMap map;
    public final AtomicBoolean frozen;

    public MutablePreferences(LinkedHashMap map, boolean frozen) {
        this.map = map;
        this.frozen = new AtomicBoolean(frozen);
    }

    public MutablePreferences(boolean frozen) {
        this(new LinkedHashMap(), frozen);
    }

    public final Object get(PreferenceKey key) {
        // Throws NullPointerException for a null key before any lookup or write.
        key.getClass();
        return this.map.get(key);
    }

    public final void set(PreferenceKey key, Object obj) {
        key.getClass();
        AtomicBoolean atomicBoolean = this.frozen;
        // When frozen, the write is reported through Logger2.stateError and is not made.
        if (atomicBoolean.get()) {
            Logger2.stateError("Do mutate preferences once returned to DataStore.");
            return;
        }
        LinkedHashMap linkedHashMap = this.map;
        // A null value removes the key instead of storing null.
        if (obj == null) {
            if (!atomicBoolean.get()) {
                linkedHashMap.remove(key);
                return;
            }
            Logger2.stateError("Do mutate preferences once returned to DataStore.");
            return;
        }
        // Sets are stored wrapped as unmodifiable, so they can't be changed through this map.
        if (obj instanceof Set) {
            obj = Collections.unmodifiableSet(CollectionUtil.toSet((Iterable) obj));
        }
        linkedHashMap.put(key, obj);
    }

    public final boolean equals(Object obj) {
        if (obj instanceof MutablePreferences) {
            return Checks.areEqual(this.map, ((MutablePreferences) obj).map);
        }
        return false;
    }

    public final int hashCode() {
        return this.map.hashCode();
    }

    public final String toString() {
        return CollectionUtil.joinToString(this.map.entrySet(), ",\n", "{\n", "\n}", SharedLambdas.ENTRY_FORMATTER, 24);
    }
}
