package unnamed;

/**
 * A coroutine scope: its context holds the job that every coroutine launched in it belongs to.
 */
public class ScopeHandle implements CoroutineContext {
    public final JobHandle job = new JobHandle();

    public CoroutineContext coroutineContext() {
        return this;
    }

    @Override
    public Object get(Object key) {
        return key == JobKeys.JOB ? job : null;
    }
}
