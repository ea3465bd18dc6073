package unnamed;

public final class KeyedEntry {
    public final long key;
    public final Object value;

    public KeyedEntry(long key, Object value) {
        this.key = key;
        this.value = value;
    }
}
