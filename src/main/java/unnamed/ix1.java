package unnamed;

public final class ix1 {
    private ix1() {
    }

    /** Resumes the continuation with the result. */
    public static void R(dc0 continuation, Object result) {
        continuation.g(result);
    }
}
