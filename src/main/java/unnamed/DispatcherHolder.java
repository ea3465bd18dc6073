package unnamed;

public final class DispatcherHolder {
    private static final TaskContext NON_BLOCKING = new TaskContext(false);

    /** Runs blocks on the shared pool's threads, one per core. */
    public static final CoroutineDispatcher DEFAULT = new CoroutineDispatcher() {
        @Override
        public void dispatch(DispatchContext context, Runnable block) {
            SharedScheduler.INSTANCE.pool.submit(block, NON_BLOCKING, false);
        }

        @Override
        public String toString() {
            return "Dispatchers.Default";
        }
    };

    private DispatcherHolder() {
    }
}
