package unnamed;

import android.util.Log;

/** A log level of the measurement service. */
public final class LogTarget {
    public final int priority;

    public LogTarget(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logWithArg(String message, Object arg) {
        log(message + ": " + arg);
    }

    public void logValue(String message, Object value) {
        logWithArg(message, value);
    }

    public void logWithArgs(Object first, Object second, String message) {
        log(message + ": " + first + ", " + second);
    }
}
