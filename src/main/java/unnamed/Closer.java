package unnamed;

public abstract class Closer {

    /**
     * Closes closeable at the end of a use. With no cause a failing close propagates; with a cause
     * its failure is added to the cause as suppressed, and the caller rethrows the cause.
     */
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                throw Closer.<RuntimeException>sneakyThrow(t);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    public static void closeQuietly(AutoCloseable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    public static void closeAndSuppress(AutoCloseable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
