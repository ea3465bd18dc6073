package unnamed;

/** A name to look up in the scope. */
public final class ReferenceValue extends Value {
    public final String name;

    public ReferenceValue(String name) {
        this.name = name;
    }
}
