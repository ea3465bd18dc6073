package unnamed;

import java.io.Serializable;

/**
 * A logger that does absolutely nothing.
 *
 * To get an instance of this class, use the {@link NopLogger#INSTANCE} static field.
 *
 */
public final class NopLogger implements Logger3, Serializable {

    /**
     * Every log method ignores its arguments and has no side effects.
     */
    @Override
    public void logAll(Object... value) {
    }

    @Override
    public void logFormat(String format, Object... arguments) {
    }

    @Override
    public void logVerbose(String format, Object... arguments) {
    }

    @Override
    public void logAssert(Object condition, Object callback, String message) {
    }

    @Override
    public void logCompare(Object subject, Object expected, String messagePrefix) {
    }

    @Override
    public void logEquals(Object actual, Object messagePrefix, String expectedLevel) {
    }

    @Override
    public void logMessage(String message) {
    }

    @Override
    public void logWarning(String message) {
    }

    @Override
    public void logInfo(String message, Object value) {
    }

    @Override
    public void logDebug(String message, Object value) {
    }

    @Override
    public void logTrace(String message, Object value) {
    }

    @Override
    public void logException(Exception exception) {
    }

    @Override
    public void logError(String message, Exception exception) {
    }

    @Override
    public void logInterrupted(String message, InterruptedException exception) {
    }

    /**
     * The result comes from StringFormat.levelEnabled for this logger, not from a fixed value.
     */
    @Override
    public boolean isLevelEnabled(int level) {
        return StringFormat.levelEnabled(this, level);
    }

    @Override
    public String getName() {
        // This is a fixed name shared by all instances.
        return "NOP";
    }

    /**
     * Always returns {@link java.lang.Boolean#FALSE}.
     *
     * @return {@code false}
     */
    @Override
    public boolean isEnabled() {
        // All state queries return constant false values because the class holds no state.
        return false;
    }

    /**
     * Always returns {@link java.lang.Boolean#FALSE}.
     *
     * @return {@code false}
     */
    @Override
    public boolean isTraceEnabled() {
        return false;
    }

    /**
     * Always returns {@link java.lang.Boolean#FALSE}.
     *
     * @return {@code false}
     */
    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Always returns {@link java.lang.Boolean#FALSE}.
     *
     * @return {@code false}
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Always returns {@link java.lang.Boolean#FALSE}.
     *
     * @return {@code false}
     */
    @Override
    public boolean isClosed() {
        return false;
    }

    /**
     * The instance of this logger that should be used.
     */
    public static final NopLogger INSTANCE = new NopLogger();

}
