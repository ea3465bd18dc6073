package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the result message of a host request as a toast on the activity's UI thread. kind tells
 * which request posted it: 6 the PC list's sleep request, 7 an app list's quit request.
 */
public final class MessagePost implements Runnable {
    public final Activity activity;
    public final int kind;
    public final Object message;

    public MessagePost(Activity activity, int kind, Object message) {
        this.activity = activity;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, String.valueOf(message), Toast.LENGTH_LONG).show();
    }
}
