package unnamed;

/**
 * A handler installed on a job; it runs once when the job completes, with the failure cause or null.
 */
public abstract class CompletionNode {
    public JobHandle job;

    public final JobHandle getJob() {
        return job;
    }

    public abstract void onFailure(Throwable cause);
}
