package unnamed;

import java.util.HashMap;

/** A map from any key to a value; get gives null for a missing key. */
public final class ObjectMap {
    private final HashMap<Object, Object> entries = new HashMap<>();

    public Object get(Object key) {
        return entries.get(key);
    }

    public void set(Object key, Object value) {
        entries.put(key, value);
    }
}
