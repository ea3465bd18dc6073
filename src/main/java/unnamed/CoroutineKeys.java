package unnamed;

public final class CoroutineKeys {
    /** Key of the coroutine's name element. */
    public static final Object NAME = new Object();

    private CoroutineKeys() {
    }
}
