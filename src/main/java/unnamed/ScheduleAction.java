package unnamed;

/** How a reconnect is posted: a new delayed task, waking the posted one, a new task at once, or nothing. */
public enum ScheduleAction {
    CREATE_DELAYED,
    WAKE_EXISTING,
    CREATE_IMMEDIATE,
    IGNORE
}
