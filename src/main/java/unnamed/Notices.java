package unnamed;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows a short notice to the user from code that holds no Context: a long toast over the
 * application, posted to the main thread.
 */
public final class Notices {
    private Notices() {
    }

    public static void show(String text) {
        Log.w("Notices", text);
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, text, Toast.LENGTH_LONG).show());
    }
}
