package unnamed;

/** Holds a value; the boolean form is a key parameter that says whether it is private. */
public class ValueHolder {
    public final Object value;
    public final boolean privateKey;

    public ValueHolder(Object value) {
        this.value = value;
        this.privateKey = false;
    }

    public ValueHolder(boolean privateKey) {
        this.value = null;
        this.privateKey = privateKey;
    }
}
