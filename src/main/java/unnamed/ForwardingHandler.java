package unnamed;

/**
 * Passes each value on to the downstream handler; action, when given, runs first on subscription.
 */
public final class ForwardingHandler implements EmissionHandler {
    public final EmissionHandler downstream;
    public final Runnable action;
    public final int kind;

    public ForwardingHandler(EmissionHandler downstream, Runnable action, int kind) {
        this.downstream = downstream;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Resumable continuation) {
        return downstream.emit(value, continuation);
    }
}
