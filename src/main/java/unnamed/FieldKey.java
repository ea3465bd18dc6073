package unnamed;

/**
 * A named key.
 */
public final class FieldKey {
    public final String name;

    private FieldKey(String name) {
        this.name = name;
    }

    public static FieldKey of(String name) {
        return new FieldKey(name);
    }

    @Override
    public final String toString() {
        return "FieldKey{name=" + this.name + "}";
    }
}
