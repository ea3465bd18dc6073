package unnamed;

/**
 * The collector of a subscribed flow.
 */
public interface EmissionHandler extends ValueCollector {
}
