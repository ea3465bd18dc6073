package unnamed;

public final class t8 {
    private t8() {
    }

    /** Throws IllegalStateException with the message. */
    public static void r(String message) {
        throw new IllegalStateException(message);
    }
}
