package unnamed;

public final class PreconditionsKt {
    private PreconditionsKt() {
    }

    /** Throws IllegalStateException with the message. */
    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}
