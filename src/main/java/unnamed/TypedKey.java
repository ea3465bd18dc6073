package unnamed;

public abstract class TypedKey extends KeyBase {
    public final Key key;

    public TypedKey(boolean z, Key key) {
        super(z);
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only key, and two null keys count as equal.
        if (!(o instanceof TypedKey)) {
            return false;
        }
        Key key = ((TypedKey) o).key;
        return this.key == null ? key == null : this.key.equals(key);
    }

    @Override
    public int hashCode() {
        // The hash uses only key, as equals does. A null key hashes to 0.
        return this.key == null ? 0 : this.key.hashCode();
    }
}
