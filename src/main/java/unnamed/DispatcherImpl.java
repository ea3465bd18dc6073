/*
 * Coroutine dispatcher that ignores the dispatch context and submits every block to the shared
 * scheduler's pool with the shared task context and false.
 */
package unnamed;

public final class DispatcherImpl extends CoroutineDispatcher {
    public static final DispatcherImpl INSTANCE = new DispatcherImpl();

    @Override
    public final void dispatch(DispatchContext context, Runnable runnable) {
        SharedScheduler scheduler = SharedScheduler.INSTANCE;
        TaskContext executor = TaskContexts.SHARED;
        scheduler.pool.submit(runnable, executor, false);
    }
}
