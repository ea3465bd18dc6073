package unnamed;

import java.util.HashMap;

/**
 * A map from long keys to values.
 */
public final class LongKeyMap {
    public final HashMap<Long, Object> entries;

    public LongKeyMap(int capacity) {
        this.entries = new HashMap<>(Math.max(capacity, 1));
    }

    /** A map of the default capacity. */
    public LongKeyMap(ConverterMarker marker) {
        this(10);
    }

    public final Object get(long key) {
        return this.entries.get(key);
    }

    public final void put(long key, Object value) {
        this.entries.put(key, value);
    }

    public final void remove(long key) {
        this.entries.remove(key);
    }
}
