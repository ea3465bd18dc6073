/*
 * Logging contract covering comparison, equality and assertion messages, interrupt and exception
 * reporting, info, debug, warning, trace and formatted output, plus queries for readiness,
 * closure, running state and whether logging, a given level or tracing is enabled.
 */
package unnamed;

public interface Logger3 {

	String getName();

	void logCompare(Object o1, Object o2, String msg);

	void logEquals(Object obj1, Object obj2, String msg);

	void logAssert(Object obj1, Object obj2, String msg);

	void logInterrupted(String msg, InterruptedException e);

	boolean isReady();

	boolean isClosed();

	boolean isRunning();

	void logException(Exception e);

	void logError(String msg, Exception e);

	void logInfo(String msg, Object obj);

	void logDebug(String msg, Object obj);

	void logWarning(String msg);

	void logTrace(String msg, Object obj);

	void logFormat(String format, Object... arg);

	void logMessage(String msg);

	void logVerbose(String format, Object... arg);

	void logAll(Object... args);

	boolean isEnabled();

	boolean isLevelEnabled(int level);

	boolean isTraceEnabled();

}
