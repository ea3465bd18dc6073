package unnamed;

import androidx.collection.ArrayMap;

/** A compact map for few entries. */
public final class SmallMap extends ArrayMap<Object, Object> {
    public SmallMap(int capacity) {
        super(capacity);
    }
}
