package unnamed;

/** The outcome of an operation; FailureResult is the failed one. */
public abstract class OperationResult {
}
