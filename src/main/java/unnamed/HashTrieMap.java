package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An immutable map kept in a hash trie; a builder makes changed copies that share the unchanged nodes.
 */
public final class HashTrieMap extends AbstractMap {
    public static final HashTrieMap EMPTY = new HashTrieMap(HashTrieNode.EMPTY, 0);

    public final HashTrieNode root;
    public final int size;

    public HashTrieMap(HashTrieNode root, int size) {
        this.root = root;
        this.size = size;
    }

    @Override
    public boolean containsKey(Object key) {
        return root.containsKey(key != null ? key.hashCode() : 0, 0, key);
    }

    @Override
    public Object get(Object key) {
        return root.get(key != null ? key.hashCode() : 0, 0, key);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Set entrySet() {
        List entries = new ArrayList(size);
        root.collect(entries);
        return java.util.Collections.unmodifiableSet(new LinkedHashSet(entries));
    }
}
