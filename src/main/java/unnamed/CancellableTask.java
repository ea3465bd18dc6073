package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A suspended call that its parent job can cancel.
 */
public class CancellableTask {
    public final ContinuationRef delegate;
    public final boolean reusable;
    public CompletionNode parentHandle;
    private Throwable cancelCause;
    private boolean cancelled;

    public CancellableTask(ContinuationRef delegate, boolean reusable) {
        this.delegate = delegate;
        this.reusable = reusable;
    }

    public Throwable cancellationCause(JobHandle job) {
        return job.getCancellationCause();
    }

    public final boolean isReusable() {
        return reusable && delegate instanceof DispatchedCall;
    }

    /** Cancels the call once; false when it was already cancelled. */
    public final synchronized boolean cancel(Throwable cause) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        cancelCause = cause != null ? cause : new CancellationException();
        return true;
    }

    /** Stops listening to the parent job. */
    public final void detachChild() {
        CompletionNode handle = parentHandle;
        if (handle != null && handle.job != null) {
            handle.job.remove(handle);
        }
        parentHandle = null;
    }
}
