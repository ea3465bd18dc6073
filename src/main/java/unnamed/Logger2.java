package unnamed;

import java.util.NoSuchElementException;

/**
 * log and warn write to LogHolder.LOGGER; every other helper always throws the exception its
 * name says.
 */
public abstract class Logger2 {

    public static void log(String message) {
        LogHolder.LOGGER.info(message);
    }

    public static void warn(String message) {
        LogHolder.LOGGER.warning(message);
    }

    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void argumentError(String message, long value) {
        throw new IllegalArgumentException(message + value);
    }

    public static void illegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void noSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void nullError(String message) {
        throw new NullPointerException(message);
    }
}
