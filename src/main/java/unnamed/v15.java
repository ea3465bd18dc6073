package unnamed;

/** A nested message of x15; q() is its default instance. */
public final class v15 {
    private static final v15 DEFAULT_INSTANCE = new v15();

    public static v15 q() {
        return DEFAULT_INSTANCE;
    }
}
