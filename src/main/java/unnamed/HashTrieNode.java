package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * One level of an immutable hash trie: five bits of the key's hash pick a slot, which holds an entry
 * or a child node for the next five bits. Past the last bits, keys with the same hash share a
 * collision node. Every change returns a new node and leaves this one as it was; the builder passed
 * in learns the size change and the value a key had before (currentValue).
 */
public final class HashTrieNode {
    public static final HashTrieNode EMPTY = new HashTrieNode(0, new Object[0], false);

    private static final Object CHILD = new Object();
    private static final int MAX_SHIFT = 30;

    private final int bitmap;
    // Two cells per used slot: key and value, or CHILD and the child node.
    private final Object[] cells;
    private final boolean collision;

    private HashTrieNode(int bitmap, Object[] cells, boolean collision) {
        this.bitmap = bitmap;
        this.cells = cells;
        this.collision = collision;
    }

    private static int hashOf(Object key) {
        return key != null ? key.hashCode() : 0;
    }

    private int cellOf(int bit) {
        return 2 * Integer.bitCount(bitmap & (bit - 1));
    }

    private int collisionCell(Object key) {
        for (int i = 0; i < cells.length; i += 2) {
            if (Objects.equals(cells[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(int hash, int shift, Object key) {
        HashTrieNode node = this;
        while (true) {
            if (node.collision) {
                return node.collisionCell(key) >= 0;
            }
            int bit = 1 << ((hash >>> shift) & 31);
            if ((node.bitmap & bit) == 0) {
                return false;
            }
            int i = node.cellOf(bit);
            if (node.cells[i] != CHILD) {
                return Objects.equals(node.cells[i], key);
            }
            node = (HashTrieNode) node.cells[i + 1];
            shift += 5;
        }
    }

    public Object get(int hash, int shift, Object key) {
        HashTrieNode node = this;
        while (true) {
            if (node.collision) {
                int i = node.collisionCell(key);
                return i >= 0 ? node.cells[i + 1] : null;
            }
            int bit = 1 << ((hash >>> shift) & 31);
            if ((node.bitmap & bit) == 0) {
                return null;
            }
            int i = node.cellOf(bit);
            if (node.cells[i] != CHILD) {
                return Objects.equals(node.cells[i], key) ? node.cells[i + 1] : null;
            }
            node = (HashTrieNode) node.cells[i + 1];
            shift += 5;
        }
    }

    private HashTrieNode withCell(int i, Object value) {
        Object[] copy = cells.clone();
        copy[i] = value;
        return new HashTrieNode(bitmap, copy, collision);
    }

    private static Object[] insert(Object[] cells, int i, Object key, Object value) {
        Object[] copy = new Object[cells.length + 2];
        System.arraycopy(cells, 0, copy, 0, i);
        copy[i] = key;
        copy[i + 1] = value;
        System.arraycopy(cells, i, copy, i + 2, cells.length - i);
        return copy;
    }

    private static Object[] without(Object[] cells, int i) {
        Object[] copy = new Object[cells.length - 2];
        System.arraycopy(cells, 0, copy, 0, i);
        System.arraycopy(cells, i + 2, copy, i, cells.length - i - 2);
        return copy;
    }

    private static HashTrieNode pair(int h1, Object k1, Object v1, int h2, Object k2, Object v2, int shift) {
        if (shift > MAX_SHIFT) {
            return new HashTrieNode(0, new Object[] {k1, v1, k2, v2}, true);
        }
        int i1 = (h1 >>> shift) & 31;
        int i2 = (h2 >>> shift) & 31;
        if (i1 == i2) {
            return new HashTrieNode(1 << i1, new Object[] {CHILD, pair(h1, k1, v1, h2, k2, v2, shift + 5)}, false);
        }
        Object[] cells = i1 < i2 ? new Object[] {k1, v1, k2, v2} : new Object[] {k2, v2, k1, v1};
        return new HashTrieNode((1 << i1) | (1 << i2), cells, false);
    }

    public HashTrieNode put(int hash, Object key, Object value, int shift, PersistentHashMap builder) {
        if (collision) {
            int i = collisionCell(key);
            if (i >= 0) {
                builder.currentValue = cells[i + 1];
                return cells[i + 1] == value ? this : withCell(i + 1, value);
            }
            builder.setSize(builder.size + 1);
            return new HashTrieNode(0, insert(cells, cells.length, key, value), true);
        }
        int bit = 1 << ((hash >>> shift) & 31);
        int i = cellOf(bit);
        if ((bitmap & bit) == 0) {
            builder.setSize(builder.size + 1);
            return new HashTrieNode(bitmap | bit, insert(cells, i, key, value), false);
        }
        if (cells[i] == CHILD) {
            HashTrieNode child = (HashTrieNode) cells[i + 1];
            HashTrieNode changed = child.put(hash, key, value, shift + 5, builder);
            return changed == child ? this : withCell(i + 1, changed);
        }
        if (Objects.equals(cells[i], key)) {
            builder.currentValue = cells[i + 1];
            return cells[i + 1] == value ? this : withCell(i + 1, value);
        }
        builder.setSize(builder.size + 1);
        Object[] copy = cells.clone();
        copy[i + 1] = pair(hashOf(cells[i]), cells[i], cells[i + 1], hash, key, value, shift + 5);
        copy[i] = CHILD;
        return new HashTrieNode(bitmap, copy, false);
    }

    /** Puts every entry of other; counter counts the keys both already held. */
    public HashTrieNode putAll(HashTrieNode other, int shift, ChangeCounter counter, PersistentHashMap builder) {
        HashTrieNode result = this;
        for (int i = 0; i < other.cells.length; i += 2) {
            if (other.cells[i] == CHILD) {
                result = result.putAll((HashTrieNode) other.cells[i + 1], shift, counter, builder);
                continue;
            }
            Object key = other.cells[i];
            int hash = hashOf(key);
            if (result.containsKey(hash, shift, key)) {
                counter.count++;
            }
            result = result.put(hash, key, other.cells[i + 1], shift, builder);
        }
        return result;
    }

    public HashTrieNode remove(int hash, Object key, int shift, PersistentHashMap builder) {
        return remove(hash, key, null, false, shift, builder);
    }

    /** Removes key only while it maps to value. */
    public HashTrieNode removeEntry(int hash, Object key, Object value, int shift, PersistentHashMap builder) {
        return remove(hash, key, value, true, shift, builder);
    }

    // Returns null once the node holds nothing.
    private HashTrieNode remove(int hash, Object key, Object value, boolean matchValue, int shift, PersistentHashMap builder) {
        int i;
        int bit = 0;
        if (collision) {
            i = collisionCell(key);
            if (i < 0) {
                return this;
            }
        } else {
            bit = 1 << ((hash >>> shift) & 31);
            if ((bitmap & bit) == 0) {
                return this;
            }
            i = cellOf(bit);
            if (cells[i] == CHILD) {
                HashTrieNode child = (HashTrieNode) cells[i + 1];
                HashTrieNode changed = child.remove(hash, key, value, matchValue, shift + 5, builder);
                if (changed == child) {
                    return this;
                }
                if (changed != null) {
                    return withCell(i + 1, changed);
                }
            } else if (!Objects.equals(cells[i], key)) {
                return this;
            }
        }
        if (cells[i] != CHILD) {
            if (matchValue && !Objects.equals(cells[i + 1], value)) {
                return this;
            }
            builder.currentValue = cells[i + 1];
            builder.setSize(builder.size - 1);
        }
        if (cells.length == 2) {
            return null;
        }
        return new HashTrieNode(bitmap & ~bit, without(cells, i), collision);
    }

    /** Adds every entry below this node to out. */
    public void collect(List out) {
        for (int i = 0; i < cells.length; i += 2) {
            if (cells[i] == CHILD) {
                ((HashTrieNode) cells[i + 1]).collect(out);
            } else {
                out.add(new AbstractMap.SimpleImmutableEntry(cells[i], cells[i + 1]));
            }
        }
    }

    @Override
    public String toString() {
        return "HashTrieNode" + Arrays.toString(cells);
    }
}
