package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process-wide worker pool that dispatched coroutine blocks run on.
 */
public final class SharedScheduler {
    public static final SharedScheduler INSTANCE = new SharedScheduler();

    public final Pool pool = new Pool();

    private SharedScheduler() {
    }

    public static final class Pool implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();
        // Blocking tasks get as many threads as they need; others share one per core.
        private final ExecutorService blocking = Executors.newCachedThreadPool(this);
        private final ExecutorService cpu = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), this);

        public void submit(Runnable task, TaskContext context, boolean tailDispatch) {
            (context.blocking ? blocking : cpu).execute(task);
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DefaultDispatcher-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
