package unnamed;

import java.util.HashMap;

/** A map from int to int; get gives -1 for a missing key. */
public final class IntIntMap {
    private final HashMap<Integer, Integer> entries = new HashMap<>();

    public void put(int key, int value) {
        entries.put(key, value);
    }

    public int get(int key) {
        Integer value = entries.get(key);
        return value == null ? -1 : value;
    }
}
