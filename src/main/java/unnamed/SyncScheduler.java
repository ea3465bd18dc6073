package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs config sync rounds (ConfigSync.sync) on one background thread. Background sync, once
 * started, repeats a round every 15 minutes and watches the carried prefs files, so a change in
 * any of them is followed by a round 1.5 s later (SettingsChangeListener kind 0).
 */
public final class SyncScheduler {
    public static final long PERIOD_MINUTES = 15;
    /** True while a requested round is queued and has not begun. */
    public static final AtomicBoolean pending = new AtomicBoolean();
    static Context appContext;
    static ScheduledExecutorService executor;
    static ScheduledFuture<?> periodic;
    static ScheduledFuture<?> queued;
    static final List<Object[]> watchers = new ArrayList<>();

    private SyncScheduler() {
    }

    static synchronized ScheduledExecutorService executor(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "config-sync"));
        }
        return executor;
    }

    /** Queues one background round after delayMs; a round already queued absorbs the request. */
    public static synchronized void scheduleSync(long delayMs) {
        Context context = appContext;
        if (context == null || !pending.compareAndSet(false, true)) {
            return;
        }
        queued = executor(null).schedule(() -> {
            pending.set(false);
            ConfigSync.sync(context, true);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Runs one round now (on the sync thread). */
    public static void syncNow(Context context) {
        Context app = context.getApplicationContext();
        executor(app).execute(() -> ConfigSync.sync(app, false));
    }

    /** Starts background sync: a round now and every PERIOD_MINUTES, and the file watchers. */
    public static synchronized void startSync(Context context) {
        ScheduledExecutorService service = executor(context);
        Context app = appContext;
        if (periodic == null) {
            periodic = service.scheduleWithFixedDelay(() -> ConfigSync.sync(app, true), 0, PERIOD_MINUTES, TimeUnit.MINUTES);
        }
        if (watchers.isEmpty()) {
            for (String name : ConfigSync.FILES) {
                SharedPreferences prefs = app.getSharedPreferences(name, 0);
                SettingsChangeListener listener = new SettingsChangeListener(0, name);
                // Held here: SharedPreferences keeps its listeners only weakly.
                prefs.registerOnSharedPreferenceChangeListener(listener);
                watchers.add(new Object[]{prefs, listener});
            }
        }
    }

    /** Stops background sync: the periodic round, the watchers and any queued round. */
    public static synchronized void cancelSync(Context context) {
        if (periodic != null) {
            periodic.cancel(false);
            periodic = null;
        }
        for (Object[] watcher : watchers) {
            ((SharedPreferences) watcher[0]).unregisterOnSharedPreferenceChangeListener((SettingsChangeListener) watcher[1]);
        }
        watchers.clear();
        if (queued != null) {
            queued.cancel(false);
            queued = null;
        }
        pending.set(false);
    }
}
