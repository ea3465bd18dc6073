package unnamed;

/**
 * The continuation a cancellable task resumes.
 */
public interface ContinuationRef {
}
