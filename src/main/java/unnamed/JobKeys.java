package unnamed;

public final class JobKeys {
    /** Key of the job element of a coroutine context. */
    public static final Object JOB = new Object();

    private JobKeys() {
    }
}
