package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks keys in insertion order: each key's value in the map is its Links to the keys around it,
 * and GlobalFlags.END closes the chain.
 */
public final class LinkedKeyIterator implements Iterator {
    public Object nextKey;
    public final HashTrieMap map;

    public LinkedKeyIterator(Object first, HashTrieMap map) {
        this.nextKey = first;
        this.map = map;
    }

    @Override
    public boolean hasNext() {
        return nextKey != GlobalFlags.END;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object key = nextKey;
        nextKey = ((Links) map.get(key)).next;
        return key;
    }

    public static final class Links {
        public final Object previous;
        public final Object next;

        public Links(Object previous, Object next) {
            this.previous = previous;
            this.next = next;
        }
    }
}
