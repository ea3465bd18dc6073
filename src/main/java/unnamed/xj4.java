package unnamed;

public final class xj4 {
    private xj4() {
    }

    /** The continuation to resume through; with no interceptor in play it is the continuation itself. */
    public static Continuation Q(CallerContinuation continuation) {
        return continuation;
    }
}
