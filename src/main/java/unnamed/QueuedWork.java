package unnamed;

import java.util.ArrayDeque;

/** Work queued to run later in one go; process (SwitchedTask 5) runs what is queued, oldest first. */
public final class QueuedWork {
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public static void process(QueuedWork work) {
        while (true) {
            Runnable next;
            synchronized (work.pending) {
                next = work.pending.poll();
            }
            if (next == null) {
                return;
            }
            next.run();
        }
    }
}
