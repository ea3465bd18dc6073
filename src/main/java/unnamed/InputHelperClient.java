package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The client side of the external input helper app, which the keyboard service asks to switch its
 * mouse mode (HelperCommands). token counts the helper's sessions: it changes whenever the helper
 * is found gone, so answers to commands of an older session are ignored.
 */
public final class InputHelperClient {
    public static final InputHelperClient INSTANCE = new InputHelperClient();
    /** The broadcast the helper app receives its commands on. */
    public static final String ACTION_COMMAND = "com.limelight.cyberpalm.inputhelper.COMMAND";
    public static long token = 1;
    private Context context;

    private InputHelperClient() {
    }

    /** Looks for the helper app from context; a helper found gone starts a new session. */
    public synchronized void attach(Context context) {
        this.context = context.getApplicationContext();
        if (!installed()) {
            token++;
        }
    }

    /** The helper app is there and token is its current session. */
    public synchronized boolean isAvailable(long token) {
        return token == InputHelperClient.token && context != null && installed();
    }

    private boolean installed() {
        return !context.getPackageManager().queryBroadcastReceivers(new Intent(ACTION_COMMAND), 0).isEmpty();
    }
}
