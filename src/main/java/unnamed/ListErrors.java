package unnamed;

/** Errors of the list types. */
public final class ListErrors {
    private ListErrors() {
    }

    public static void indexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
