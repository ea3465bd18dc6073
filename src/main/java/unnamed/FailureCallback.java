/*
 * Reacts to a failure by computing the cancellation cause from the job and, for a reusable task,
 * first offering it to the dispatched delegate. If the delegate postpones it, nothing else
 * happens; otherwise the task is cancelled, and a task that is not reusable also has detachChild
 * called.
 */
package unnamed;

// Cancels the task unless its delegate can postpone the cancellation.
public final class FailureCallback extends CompletionNode {
    public final CancellableTask task;

    @Override
    public final void onFailure(final Throwable t) {
        final JobHandle job = this.getJob();
        final CancellableTask task = this.task;
        final Throwable cause = task.cancellationCause(job);
        final boolean reusable = task.isReusable();
        boolean postponed = false;
        postponeCheck: {
            if (reusable) {
                final ContinuationRef delegate = task.delegate;
                delegate.getClass();
                if (((DispatchedCall)delegate).postponeCancellation(cause)) {
                    postponed = true;
                    break postponeCheck;
                }
            }
            task.cancel(cause);
            postponed = false;
        }
        if (!postponed && !task.isReusable()) {
            task.detachChild();
        }
    }

    public FailureCallback(final CancellableTask task) {
        this.task = task;
    }
}
