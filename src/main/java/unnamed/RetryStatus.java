package unnamed;

/** Outcome of retrying a pending frame: retry it, it is no longer the pending one, or attempts are used up. */
public enum RetryStatus {
    RETRY,
    STALE,
    EXHAUSTED
}
