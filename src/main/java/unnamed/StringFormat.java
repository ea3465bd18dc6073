package unnamed;

/** Logger helpers. */
public final class StringFormat {
    /** Level 0 is trace; any higher level is on when the logger is enabled. */
    public static boolean levelEnabled(Logger3 logger, int level) {
        return level <= 0 ? logger.isTraceEnabled() : logger.isEnabled();
    }
}
