/*
 * Installs one process-wide ForegroundTracker on AppStateMonitor and, when the app goes to the
 * background, tells each active AppSession's background listeners to background their owner's
 * controller.
 */
package unnamed;

import android.app.Application;

import com.limelight.LimelightApplication;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ForegroundTracker {
  public static final AtomicReference<ForegroundTracker> INSTANCE_REF = new AtomicReference<>();

  /**
   * Does nothing unless the application context is an Application.
   */
  public static void register(LimelightApplication sessionHolder) {
    if (sessionHolder.getApplicationContext() instanceof Application) {
      Application app = (Application) sessionHolder.getApplicationContext();
      // The early check plus the compare-and-set loop let exactly one caller install a tracker;
      // every other caller returns without registering anything.
      if (INSTANCE_REF.get() != null) return;

      ForegroundTracker tracker = new ForegroundTracker();
      while (!INSTANCE_REF.compareAndSet(null, tracker)) {
        if (INSTANCE_REF.get() != null) return;
      }

      AppStateMonitor callbacks = AppStateMonitor.INSTANCE;
      // The registered flag, checked under the monitor's lock, keeps the lifecycle and component
      // callbacks from being added to the Application twice.
      synchronized (callbacks) {
        if (!callbacks.registered) {
          app.registerActivityLifecycleCallbacks(callbacks);
          app.registerComponentCallbacks(callbacks);
          callbacks.registered = true;
        }
      }

      callbacks.addListener(tracker);
    }
  }

  public static void notifyForeground(boolean foreground) {
    synchronized (AppSession.LOCK) {
      // Sessions are copied under the lock so the iteration does not walk the live map.
      ArrayList<AppSession> sessions = new ArrayList<>(AppSession.INSTANCES.values());
      for (int i = 0, total = sessions.size(); i < total; ++i) {
        AppSession session = sessions.get(i);
        if (session.active.get() ) {
          for (BackgroundListener hooks : (CopyOnWriteArrayList<BackgroundListener>) session.backgroundListeners) {
            AppSession owner = hooks.owner;
            // Only a background transition acts; true does nothing. A session with several
            // listeners triggers onBackground once per listener.
            if (!foreground) {
              ((BackgroundController) owner.controller.get()).onBackground();
            }
          }
        }
      }
    }
  }
}
