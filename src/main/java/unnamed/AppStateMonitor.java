package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches activities and memory trims to tell whether the app is in the foreground, and tells its trackers
 * (ForegroundTracker.notifyForeground) on each change.
 */
public final class AppStateMonitor implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final AppStateMonitor INSTANCE = new AppStateMonitor();
    public boolean registered;
    public boolean foreground = true;
    public final CopyOnWriteArrayList<ForegroundTracker> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ForegroundTracker tracker) {
        listeners.add(tracker);
    }

    private void setForeground(boolean value) {
        synchronized (this) {
            if (foreground == value) {
                return;
            }
            foreground = value;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ForegroundTracker.notifyForeground(value);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
        setForeground(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setForeground(true);
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            setForeground(false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onLowMemory() {
    }
}
