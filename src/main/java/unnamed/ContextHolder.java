package unnamed;

/**
 * Holds a context value for a later step.
 */
public final class ContextHolder {
    public Object context;
    public Object value;
}
