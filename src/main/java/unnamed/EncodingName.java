package unnamed;

/** The name of an event encoding (e.g. "json"). */
public final class EncodingName {
    public final String name;

    public EncodingName(String name) {
        this.name = name;
    }
}
