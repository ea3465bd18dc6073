package unnamed;

/**
 * Decides on which thread a coroutine block runs; as a context element it is the interceptor.
 */
public abstract class CoroutineDispatcher implements ContinuationInterceptor {
    public abstract void dispatch(DispatchContext context, Runnable block);

    @Override
    public Object get(Object key) {
        return key == ContinuationInterceptor.class ? this : null;
    }
}
