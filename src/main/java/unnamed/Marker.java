package unnamed;

/** A marker value compared by identity, tagged with a kind. */
public final class Marker {
    public final int kind;

    public Marker(int kind) {
        this.kind = kind;
    }
}
