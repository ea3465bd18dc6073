package unnamed;

/**
 * A flow that holds one current value; a collector gets that value and never completes.
 */
public final class MutableValueFlow implements DataFlow {
    public volatile Object value;

    public MutableValueFlow(Object value) {
        this.value = value;
    }

    @Override
    public Object collect(ValueCollector collector, ResumeHandle continuation) {
        collector.emit(value, continuation);
        return CoroutineMarker.COROUTINE_SUSPENDED;
    }
}
