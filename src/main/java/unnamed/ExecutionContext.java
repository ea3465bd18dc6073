package unnamed;

/**
 * The context a flow is collected in.
 */
public interface ExecutionContext {
}
