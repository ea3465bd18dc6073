/*
 * Drives repeated camera autofocus. The constructor reads the camera's current focus mode, enables
 * autofocus only for modes in FOCUS_MODES_CALLING_AF, and calls start(), which asks the camera to
 * focus with autoFocusCallback. A failed request goes to scheduleRetry(), which queues message 1
 * on a handler whose messages go to a MessageCallback built with this manager. stop() sets
 * stopped, removes any queued message 1 and cancels focusing. After that, start() and
 * scheduleRetry() do nothing. The active flag keeps start() from issuing a second request while
 * one is marked in progress.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public final class AutoFocusManager {

    private static final String            TAG                    = "wl";
    private static final long              AUTOFOCUS_INTERVAL_MS  = 2000L;
    public static final ArrayList<String>  FOCUS_MODES_CALLING_AF = new ArrayList<String>(2);

    static {
        FOCUS_MODES_CALLING_AF.add("auto");
        FOCUS_MODES_CALLING_AF.add("macro");
    }

    public final boolean                   useAutoFocus;
    public boolean                         active;
    public boolean                         stopped;
    public final Camera                    camera;
    public final Handler                   handler;
    public final FocusCallback             autoFocusCallback;

    public AutoFocusManager(final Camera camera, final CameraConfig config) {
        final MessageCallback callback = new MessageCallback(0, this);
        this.autoFocusCallback = new FocusCallback(this);
        this.handler = new Handler(callback);
        this.camera = camera;
        final String focusMode = camera.getParameters().getFocusMode();
        // Only "auto" and "macro" enable autofocus; any other mode leaves useAutoFocus false, so
        // start() returns at once and stop() skips cancelAutoFocus.
        this.useAutoFocus = FOCUS_MODES_CALLING_AF.contains(focusMode);
        // stopped must be false before start() runs, or the first focus request would be skipped.
        this.stopped = false;
        this.start();
    }

    public final void start() {
        if (!this.useAutoFocus || this.stopped || this.active) {
            return;
        }
        try {
            this.camera.autoFocus(this.autoFocusCallback);
            this.active = true;
        } catch (final RuntimeException re) {
            Log.w(TAG, "Unexpected exception while focusing", re);
            // active stays false on failure, so a later start() can issue the request again.
            this.scheduleRetry();
        }
    }

    public final void stop() {
        this.stopped = true;
        this.active = false;
        // Clearing message 1 drops any retry queued by scheduleRetry, and stopped keeps a new one
        // from being queued.
        this.handler.removeMessages(1);
        if (this.useAutoFocus) {
            try {
                this.camera.cancelAutoFocus();
            } catch (final RuntimeException re) {
                Log.w(TAG, "Unexpected exception while cancelling focusing", re);
            }
        }
    }

    public final synchronized void scheduleRetry() {
        // hasMessages keeps at most one retry queued, so repeated failures within the two-second
        // interval produce a single delayed message.
        if (!this.stopped && !this.handler.hasMessages(1)) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), AUTOFOCUS_INTERVAL_MS);
        }
    }

}
