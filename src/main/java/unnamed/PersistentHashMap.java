/*
 * A mutable map over a hash trie rooted at root, where each edit hands this map to the trie node
 * so the node can record its results back into it. Lookups pass the key's hash, or 0 for a null
 * key, and start at level 0. Edits return a new root that replaces the old one; the previous value
 * comes back through currentValue, and a change in size is detected by comparing size before and
 * after. putAll merges a whole trie at once when the argument is a trie map or another builder.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public abstract class PersistentHashMap extends AbstractMap implements Map, MutableMapMarker {
    public OwnershipToken editor;
    public HashTrieNode root;
    /**
     * Written by trie nodes during put and remove to report the previous value; it is cleared
     * before each of those calls so that a missing key returns null.
     */
    public Object currentValue;
    public int size;
    public int modCount;

    /**
     * Each call also counts as a modification, even when the size is unchanged.
     */
    public final void setSize(int newSize) {
        this.size = newSize;
        this.modCount++;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        // Resetting to the shared empty node drops all entries in one step.
        this.root = HashTrieNode.EMPTY;
        setSize(0);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object compute(Object key, BiFunction function) {
        // Delegates to the Map default algorithm, which works through this map's get, put and
        // remove.
        return super.compute(key, function);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object computeIfAbsent(Object key, Function function) {
        return super.computeIfAbsent(key, function);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object computeIfPresent(Object key, BiFunction function) {
        return super.computeIfPresent(key, function);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public boolean containsKey(Object key) {
        return this.root.containsKey(key != null ? key.hashCode() : 0, 0, key);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        // The entry, key and value views wrap this map rather than copying it.
        return new BuilderSetView(0, this);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public void forEach(BiConsumer consumer) {
        // Delegates to the Map default, which walks entrySet.
        super.forEach(consumer);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object get(Object key) {
        return this.root.get(key != null ? key.hashCode() : 0, 0, key);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object getOrDefault(Object key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set keySet() {
        return new BuilderSetView(1, this);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object merge(Object key, Object value, BiFunction function) {
        return super.merge(key, value, function);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object key, Object value) {
        this.currentValue = null;
        // The node may return itself or a new node; either way the result becomes the root.
        this.root = this.root.put(key != null ? key.hashCode() : 0, key, value, 0, this);
        return this.currentValue;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        HashTrieMap source;
        // A trie map is merged directly, while a builder is first frozen with build so that its
        // trie can be merged the same way.
        HashTrieMap persistentMap = map instanceof HashTrieMap ? (HashTrieMap) map : null;
        if (persistentMap == null) {
            PersistentHashMap builder = map instanceof PersistentHashMap ? (PersistentHashMap) map : null;
            source = builder != null ? ((HashTrieMapBuilder) builder).build() : null;
        } else {
            source = persistentMap;
        }
        if (source == null) {
            // Any other map is added entry by entry through AbstractMap.putAll, which calls put.
            super.putAll(map);
            return;
        }
        // Counts the keys found in both maps during the merge.
        ChangeCounter counter = new ChangeCounter();
        counter.count = 0;
        int oldSize = this.size;
        this.root = this.root.putAll(source.root, 0, counter, this);
        // Keys present in both are counted once: 3 entries here plus 4 in source with 2 shared
        // gives 3 + 4 - 2 = 5.
        int newSize = (source.size + oldSize) - counter.count;
        // setSize runs only when the count changed, so a merge that only replaced values does not
        // bump modCount.
        if (oldSize != newSize) {
            setSize(newSize);
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object putIfAbsent(Object key, Object value) {
        return super.putIfAbsent(key, value);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean remove(Object key, Object value) {
        int oldSize = this.size;
        HashTrieNode oldRoot = this.root;
        HashTrieNode newRoot = oldRoot.removeEntry(key != null ? key.hashCode() : 0, key, value, 0, this);
        // A null result means the trie emptied; it is replaced by the shared empty node so that
        // root is never null.
        if (newRoot == null) {
            newRoot = HashTrieNode.EMPTY;
        }
        this.root = newRoot;
        // Success is detected only by the size dropping, so the node must update size through the
        // map it is passed.
        return oldSize != this.size;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object replace(Object key, Object value) {
        return super.replace(key, value);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public void replaceAll(BiFunction function) {
        super.replaceAll(function);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.size;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection values() {
        return new BuilderCollectionView(1, this);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public boolean replace(Object key, Object oldValue, Object newValue) {
        return super.replace(key, oldValue, newValue);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object remove(Object key) {
        this.currentValue = null;
        // As with put, the node reports the removed value through currentValue.
        HashTrieNode newRoot = this.root.remove(key != null ? key.hashCode() : 0, key, 0, this);
        if (newRoot == null) {
            newRoot = HashTrieNode.EMPTY;
        }
        this.root = newRoot;
        return this.currentValue;
    }
}
