package unnamed;

/**
 * Decides on which thread a coroutine block runs.
 */
public abstract class CoroutineDispatcher {
    public abstract void dispatch(DispatchContext context, Runnable block);
}
