package unnamed;

public final class ix1 {
    private ix1() {
    }

    /** Resumes the continuation with the result. */
    public static void R(Continuation continuation, Object result) {
        continuation.resumeWith(result);
    }
}
