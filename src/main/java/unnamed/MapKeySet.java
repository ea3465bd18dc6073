package unnamed;

import java.util.Iterator;

// Set whose iteration starts at the first element and follows the links kept in the backing map.
public final class MapKeySet extends SetBase {
    public static final MapKeySet EMPTY;

    public final Object first;
    public final Object last;
    public final HashTrieMap map;

    public MapKeySet(final Object first, final Object last, final HashTrieMap map) {
        this.first = first;
        this.last = last;
        this.map = map;
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean contains(final Object o) {
        return this.map.containsKey(o);
    }

    @Override
    public final Iterator iterator() {
        return new LinkedKeyIterator(this.first, this.map);
    }

    static {
        EMPTY = new MapKeySet(GlobalFlags.END, GlobalFlags.END, HashTrieMap.EMPTY);
    }
}
