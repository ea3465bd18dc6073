package unnamed;

/**
 * Marks a handler that runs when a cancellable continuation is cancelled.
 */
public interface CancelHandlerBase {
}
