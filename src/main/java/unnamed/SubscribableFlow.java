package unnamed;

/**
 * A flow collected through the flow it wraps.
 */
public interface SubscribableFlow {
    DataFlow getUpstream();

    Object collectWith(EmissionHandler handler, CoroutineFrame frame);
}
