package unnamed;

/** The host does not offer the requested extension; callers skip the feature quietly. */
public final class FeatureUnavailableException extends RetryableException {
    public FeatureUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
