package unnamed;

/** What scheduling a reconnect for a transport-loss ticket found. */
public enum ScheduleResult {
    SCHEDULED,
    ALREADY_SCHEDULED,
    EXHAUSTED,
    NO_PENDING,
    TERMINAL
}
