package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;

/** The report job of one uncaught exception: it is logged, and sent nowhere. */
public final class CrashTask implements Callable<Object> {
    public final CrashHandler handler;
    public final long timestamp;
    public final Throwable error;
    public final Thread thread;
    public final SettingsSource settings;

    public CrashTask(CrashHandler handler, long timestamp, Throwable error, Thread thread, SettingsSource settings) {
        this.handler = handler;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Object call() {
        Log.e("FirebaseCrashlytics", "Uncaught exception in " + thread.getName() + " at " + timestamp, error);
        return null;
    }
}
