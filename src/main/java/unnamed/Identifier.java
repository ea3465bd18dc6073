package unnamed;

/** A name token of the measurement script language (a property or function name). */
public final class Identifier {
    public final String name;

    public Identifier(String name) {
        this.name = name;
    }
}
