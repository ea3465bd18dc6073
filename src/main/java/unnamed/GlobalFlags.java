package unnamed;

public final class GlobalFlags {
    /** Ends a chain of linked keys. */
    public static final Object END = new Object();

    private GlobalFlags() {
    }
}
