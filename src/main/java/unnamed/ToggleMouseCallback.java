package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.limelight.services.KeyboardAccessibilityService;

/**
 * The input helper's answer to "toggle_mouse_manual" (HelperCommands): the new mouse mode goes
 * into the service's helper state. An answer from an older helper session is ignored.
 */
public final class ToggleMouseCallback extends BroadcastReceiver {
    public final long token;
    public final KeyboardAccessibilityService service;

    public ToggleMouseCallback(long token, KeyboardAccessibilityService service) {
        this.token = token;
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyboardAccessibilityService.toggleInProgress.set(false);
        boolean current;
        synchronized (InputHelperClient.INSTANCE) {
            current = token == InputHelperClient.token;
        }
        if (!current) {
            return;
        }
        Bundle extras = getResultExtras(false);
        if (getResultCode() != Activity.RESULT_OK || extras == null) {
            Toast.makeText(service, "Input helper did not answer", Toast.LENGTH_SHORT).show();
            return;
        }
        service.helperState.mouseMode = extras.getBoolean("mouse_mode");
    }
}
