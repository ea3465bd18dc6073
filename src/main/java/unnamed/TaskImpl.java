package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A task whose listeners run once it completes; continueWith chains a step on an executor. */
public class TaskImpl extends PendingTask {
    public final List<TaskListener> listeners = new ArrayList<>();

    public TaskImpl continueWith(Executor executor, Object step) {
        TaskImpl next = new TaskImpl();
        synchronized (listeners) {
            listeners.add(new TaskListener(executor, step, next, 0));
        }
        flushIfComplete();
        return next;
    }

    /** Runs (and drops) the listeners when the task is complete. */
    public void flushIfComplete() {
        if (!isComplete()) {
            return;
        }
        List<TaskListener> ready;
        synchronized (listeners) {
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TaskListener listener : ready) {
            listener.onComplete(this);
        }
    }

    @Override
    public void setResult(Object value) {
        super.setResult(value);
        flushIfComplete();
    }

    @Override
    public void setException(Exception e) {
        super.setException(e);
        flushIfComplete();
    }
}
