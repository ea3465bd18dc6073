package unnamed;

import java.util.concurrent.TimeoutException;

/** Waits for a task (at most 3 s), then gives its result. */
public final class Awaits {
    public static Object await(PendingTask task) throws InterruptedException, TimeoutException {
        long end = System.currentTimeMillis() + 3000L;
        synchronized (task) {
            while (!task.isComplete()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                task.wait(left);
            }
        }
        return task.getResult();
    }
}
