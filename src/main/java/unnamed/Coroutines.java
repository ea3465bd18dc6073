package unnamed;

import java.util.concurrent.CancellationException;

public final class Coroutines {
    private Coroutines() {
    }

    /**
     * Starts block in the scope and returns its job, a child of the scope's job. The block runs with
     * the scope as its receiver, on the dispatcher given as context, else on the shared I/O pool;
     * its job completes when the block returns or throws. The defaults mask comes from the call form.
     */
    public static JobHandle launch(ScopeHandle scope, CoroutineContext context, SuspendLambda block, int defaults) {
        JobHandle job = new JobHandle();
        scope.job.onCompletion(new CompletionNode() {
            @Override
            public void onFailure(Throwable cause) {
                job.cancel(cause != null ? cause : new CancellationException("Parent job is completed"));
            }
        });
        ContinuationBase done = new ContinuationBase(null) {
            @Override
            public Object invokeSuspend(Object result) {
                job.cancel(null);
                return result;
            }
        };
        Runnable start = () -> {
            try {
                block.create(done, scope).resumeWith(Success.INSTANCE);
            } catch (Throwable t) {
                job.cancel(t);
            }
        };
        if (context instanceof CoroutineDispatcher) {
            ((CoroutineDispatcher) context).dispatch(null, start);
        } else {
            SharedScheduler.INSTANCE.pool.submit(start, TaskContexts.SHARED, false);
        }
        return job;
    }
}
