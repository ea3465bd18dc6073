package unnamed;

/** A named phenotype flag with its default; get reads the value set for it, else the default. */
public class Flag {
    public final String name;
    public final Object defaultValue;
    public volatile Object value;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        Object v = value;
        return v != null ? v : defaultValue;
    }
}
