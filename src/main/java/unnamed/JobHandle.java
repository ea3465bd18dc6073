package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * A job: active until cancelled or completed, then it runs each installed completion handler once.
 */
public class JobHandle {
    private final List<CompletionNode> handlers = new ArrayList<>();
    private boolean completed;
    private Throwable cause;

    /** Installs the handler; on a job that already completed it runs at once. */
    public final void onCompletion(CompletionNode handler) {
        handler.job = this;
        synchronized (this) {
            if (!completed) {
                handlers.add(handler);
                return;
            }
        }
        handler.onFailure(cause);
    }

    /** Completes the job with the cause (null for a normal completion); later calls do nothing. */
    public final void cancel(Throwable cause) {
        List<CompletionNode> toRun;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            this.cause = cause;
            toRun = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (CompletionNode handler : toRun) {
            handler.onFailure(cause);
        }
    }

    /** Why a child of this job is cancelled. */
    public final synchronized Throwable getCancellationCause() {
        return cause != null ? cause : new CancellationException(completed ? "Job was cancelled" : "Job is still active");
    }

    final synchronized void remove(CompletionNode handler) {
        handlers.remove(handler);
    }
}
