package unnamed;

public final class js4 {
    private js4() {
    }

    /** The result a completed coroutine state resumes its caller with. */
    public static Object c0(Object state) {
        return state;
    }
}
