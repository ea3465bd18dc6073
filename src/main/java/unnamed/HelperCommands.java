package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sends one command to the input helper app as an ordered broadcast (InputHelperClient.ACTION_COMMAND
 * with the extra "command"); the helper answers in the result code (Activity.RESULT_OK) and the
 * result extra "mouse_mode", which the callback receives.
 */
public final class HelperCommands {
    private HelperCommands() {
    }

    public static void send(Context context, String command, ToggleMouseCallback callback) {
        Intent intent = new Intent(InputHelperClient.ACTION_COMMAND).putExtra("command", command);
        context.sendOrderedBroadcast(intent, null, callback, null, Activity.RESULT_CANCELED, null, null);
    }
}
