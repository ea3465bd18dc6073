package unnamed;

/** What a due reconnect task does: reconnect now, keep the ticket pending for later, or drop a stale ticket. */
public enum ReconnectAction {
    RUN,
    RETAIN_PENDING,
    STALE
}
