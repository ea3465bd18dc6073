/*
 * A Runnable that performs one of several tasks on a KeyboardAccessibilityService, chosen by the
 * action code fixed at construction. Code 0 handles a press timeout, code 1 carries out a pending
 * mouse toggle through the input helper, code 2 ends a press and cancels its timeout, and any
 * other code only touches helperState.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.Toast;

import com.limelight.services.KeyboardAccessibilityService;

import java.util.concurrent.atomic.AtomicBoolean;

public final class KeyboardServiceTask implements Runnable {
    public final int action;
    public final KeyboardAccessibilityService service;

    public KeyboardServiceTask(KeyboardAccessibilityService keyboardAccessibilityService, int action) {
        this.action = action;
        this.service = keyboardAccessibilityService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 0:
                KeyboardAccessibilityService timeoutService = service;
                // handleTimeout runs only when the tracker rejects the current elapsed time.
                if (!timeoutService.pressTracker.check(SystemClock.elapsedRealtime())) {
                    timeoutService.handleTimeout();
                }
                break;
            case 1:
                KeyboardAccessibilityService keyboardAccessibilityService = service;
                PendingFlag pendingFlag = keyboardAccessibilityService.pendingToggle;
                boolean disabled = KeyboardAccessibilityService.helperDisabled;
                boolean shouldToggle = pendingFlag.pending && !disabled;
                // The pending request is consumed whether or not it is acted on, so one request
                // triggers at most one toggle attempt.
                pendingFlag.pending = false;
                if (shouldToggle) {
                    AtomicBoolean atomicBoolean = KeyboardAccessibilityService.toggleInProgress;
                    // Only the caller that flips toggleInProgress from false to true goes on;
                    // other attempts made while it is set are dropped.
                    if (atomicBoolean.compareAndSet(false, true)) {
                        InputHelperClient helper = InputHelperClient.INSTANCE;
                        long token;
                        // The token is read under the helper's monitor, and the same value is used
                        // for the availability check and for the callback.
                        synchronized (helper) {
                            token = InputHelperClient.token;
                        }
                        // helperDisabled is checked again because it may have changed since the
                        // first read.
                        if (!KeyboardAccessibilityService.helperDisabled && helper.isAvailable(token)) {
                            HelperCommands.send(keyboardAccessibilityService, "toggle_mouse_manual", new ToggleMouseCallback(token, keyboardAccessibilityService));
                        } else {
                            // Clears the in-progress flag on this path so that later toggles are
                            // not blocked.
                            atomicBoolean.set(false);
                            Toast.makeText(keyboardAccessibilityService, "Titan 2 input helper unavailable", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 2:
                KeyboardAccessibilityService keyboardAccessibilityService2 = service;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (keyboardAccessibilityService2.pressTracker.check(elapsedRealtime)) {
                    // Cancels the scheduled timeout only when the tracker accepts the current
                    // time.
                    keyboardAccessibilityService2.handler.removeCallbacks(keyboardAccessibilityService2.timeoutRunnable);
                }
                KeyPressState keyState = keyboardAccessibilityService2.keyState;
                keyState.pressed = false;
                keyState.consumed = false;
                break;
            default:
                // Touches helperState only, so it throws NullPointerException when that field is
                // null.
                service.helperState.getClass();
                break;
        }
    }
}
