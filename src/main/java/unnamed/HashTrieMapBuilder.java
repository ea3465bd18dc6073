package unnamed;

/**
 * Collects changes to a HashTrieMap; build returns the map as it now stands.
 */
public final class HashTrieMapBuilder extends PersistentHashMap {
    private HashTrieMap built;

    public HashTrieMapBuilder(HashTrieMap map) {
        this.built = map;
        this.root = map.root;
        this.size = map.size;
        this.editor = new OwnershipToken();
    }

    public HashTrieMap build() {
        if (built.root != root || built.size != size) {
            built = new HashTrieMap(root, size);
            editor = new OwnershipToken();
        }
        return built;
    }
}
