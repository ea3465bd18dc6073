package unnamed;

/**
 * Elements a coroutine runs with, looked up by key; null when the key is absent.
 */
public interface CoroutineContext {
    Object get(Object key);
}
