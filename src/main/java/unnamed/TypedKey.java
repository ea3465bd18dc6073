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
        // The flag adds 1 when absent and 0 when present. A null key hashes to the flag alone.
        int iHashCode = !this.present ? 1 : 0;
        return this.key == null ? iHashCode : iHashCode ^ this.key.hashCode();
    }
}
