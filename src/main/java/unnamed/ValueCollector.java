package unnamed;

/**
 * Receives each value a flow emits.
 */
public interface ValueCollector {
    Object emit(Object value, Resumable continuation);
}
