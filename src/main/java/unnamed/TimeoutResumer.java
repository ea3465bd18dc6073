package unnamed;

public interface TimeoutResumer {
    Object resumeWithTimeout(long timeoutMillis, ContinuationBase continuation);
}
