/*
 * Obtains Android pointer capture on one view for relative-mouse or touchpad input while the
 * source is enabled and not suspended, and a capable device is present. start registers an
 * input-device listener and makes a capture attempt. Focus gain and device changes restart the
 * attempt cycle, and losing every capable device releases capture. Attempts are capped by a
 * counter that cancelPendingCapture resets, and retries are posted to a main-looper handler 200 ms
 * apart. stop, detach and destroy each cancel any pending retry and unregister the listener, but
 * only stop and detach release capture explicitly.
 */
package unnamed;

import android.app.Activity;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

public final class PointerCaptureController extends InputSource implements InputManager.InputDeviceListener {
    /**
     * True while registered as an input-device listener, so repeated calls neither register twice
     * nor unregister when not registered.
     */
    public boolean listening;
    /**
     * The retry runnable currently posted to the handler, or null. It is kept so it can be removed
     * before another one is posted.
     */
    public TaskRunner pendingRetry;
    public final View view;
    public final InputManager inputManager;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread where the view calls are
     * made.
     */
    public final Handler handler;
    /**
     * Counts capture requests since the last reset and stops retries once it reaches three.
     */
    public final CaptureAttempts attemptTracker;

    public PointerCaptureController(Activity activity, View view) {
        super(activity, view);
        this.view = view;
        this.inputManager = (InputManager) activity.getSystemService(InputManager.class);
        this.handler = new Handler(Looper.getMainLooper());
        this.attemptTracker = new CaptureAttempts();
    }

    @Override // unnamed.InputSource
    public final void detach() {
        cancelPendingCapture();
        if (this.listening) {
            this.inputManager.unregisterInputDeviceListener(this);
            this.listening = false;
        }
        this.view.releasePointerCapture();
    }

    @Override // unnamed.InputSource
    public final void destroy() {
        cancelPendingCapture();
        if (this.listening) {
            this.inputManager.unregisterInputDeviceListener(this);
            this.listening = false;
        }
        super.destroy();
    }

    // 131076 is SOURCE_MOUSE_RELATIVE (tool type 3 = mouse), 1048584 is SOURCE_TOUCHPAD
    @Override // unnamed.InputSource
    public final boolean isMouseEvent(MotionEvent motionEvent) {
        int source = motionEvent.getSource();
        // A relative-mouse event counts only when its first pointer is a mouse tool, and a
        // touchpad event counts only while this view holds capture.
        if (source == 131076) {
            return motionEvent.getToolType(0) == 3;
        }
        if (source != 1048584) {
            return false;
        }
        return this.view.hasPointerCapture();
    }

    // Sums the X movement including batched history; axis 27 is AXIS_RELATIVE_X
    @Override // unnamed.InputSource
    public final float getRelativeX(MotionEvent motionEvent) {
        int source = motionEvent.getSource();
        int i = 0;
        // Relative-mouse events carry their deltas in AXIS_X (0), and other sources use axis 27.
        // For example, a current value of 3 with history values 2 and -1 sums to 4.
        int i2 = source == 131076 ? 0 : 27;
        float axisValue = motionEvent.getAxisValue(i2);
        int historySize = motionEvent.getHistorySize();
        while (i < historySize) {
            axisValue += motionEvent.getHistoricalAxisValue(i2, i);
            i++;
        }
        return axisValue;
    }

    // Sums the Y movement including batched history; axis 28 is AXIS_RELATIVE_Y
    @Override // unnamed.InputSource
    public final float getRelativeY(MotionEvent motionEvent) {
        // AXIS_Y (1) is used for relative-mouse events, otherwise axis 28.
        int i = motionEvent.getSource() == 131076 ? 1 : 28;
        float axisValue = motionEvent.getAxisValue(i);
        int historySize = motionEvent.getHistorySize();
        for (int i2 = 0; i2 < historySize; i2++) {
            axisValue += motionEvent.getHistoricalAxisValue(i, i2);
        }
        return axisValue;
    }

    @Override // unnamed.InputSource
    public final void start() {
        super.start();
        if (!this.listening) {
            this.inputManager.registerInputDeviceListener(this, null);
            this.listening = true;
        }
        // The counter is reset before the attempt, so each start gets three fresh tries even if an
        // earlier cycle used them up.
        cancelPendingCapture();
        tryCapture();
    }

    @Override // unnamed.InputSource
    public final boolean isCaptured() {
        return this.enabled && this.view.hasPointerCapture();
    }

    @Override // unnamed.InputSource
    public final void onFocusChanged(boolean z) {
        // On regaining focus the controller does not capture at once; it drops any queued retry,
        // zeroes the counter and posts a new task 200 ms later.
        if (z && this.enabled && !this.suspended) {
            cancelPendingCapture();
            TaskRunner taskRunner = new TaskRunner(8, this);
            this.pendingRetry = taskRunner;
            this.handler.postDelayed(taskRunner, 200);
        }
    }

    @Override // unnamed.InputSource
    public final void stop() {
        cancelPendingCapture();
        if (this.listening) {
            this.inputManager.unregisterInputDeviceListener(this);
            this.listening = false;
        }
        super.stop();
        // Capture is released after super.stop(), so the view does not keep capture once the
        // source is stopped.
        this.view.releasePointerCapture();
    }

    public final void cancelPendingCapture() {
        TaskRunner taskRunner = this.pendingRetry;
        if (taskRunner != null) {
            this.handler.removeCallbacks(taskRunner);
        }
        this.pendingRetry = null;
        // Zeroing the counter re-arms the three-attempt limit for the next cycle.
        this.attemptTracker.count = 0;
    }

    // A mouse, relative mouse or touchpad that is not a touchscreen (touchscreens count on ARC devices)
    public final boolean hasCapableDevice() {
        for (int i : InputDevice.getDeviceIds()) {
            // getDevice may return null for an id that vanished after getDeviceIds, so such ids
            // are skipped.
            InputDevice device = InputDevice.getDevice(i);
            // A device qualifies if it is not a touchscreen (4098), or the ARC feature is present,
            // and it also supports mouse (8194), relative mouse or touchpad.
            if (device != null && ((!device.supportsSource(4098) || this.view.getContext().getPackageManager().hasSystemFeature("org.chromium.arc.device_management")) && (device.supportsSource(8194) || device.supportsSource(131076) || device.supportsSource(1048584)))) {
                return true;
            }
        }
        return false;
    }

    // Requests pointer capture, retrying after a delay up to three attempts
    public final void tryCapture() {
        if (canCapture()) {
            boolean canCapture = canCapture();
            View view = this.view;
            boolean isAttachedToWindow = view.isAttachedToWindow();
            boolean hasWindowFocus = view.hasWindowFocus();
            boolean hasPointerCapture = view.hasPointerCapture();
            CaptureAttempts tracker = this.attemptTracker;
            // Every precondition is rechecked together with the counter. For example, a count of 2
            // allows one more request and raises the count to 3, after which no retry is posted.
            if (canCapture && isAttachedToWindow && hasWindowFocus && !hasPointerCapture && tracker.count < 3) {
                if (canCapture() && view.isAttachedToWindow() && view.hasWindowFocus()) {
                    view.requestPointerCapture();
                    int i = tracker.count;
                    if (i < 3) {
                        tracker.count = i + 1;
                    }
                }
                // Capture is granted asynchronously, so hasPointerCapture can still be false right
                // after the request; in that case another attempt is queued for 200 ms later.
                boolean canCapture2 = canCapture();
                boolean hasPointerCapture2 = view.hasPointerCapture();
                if (canCapture2 && !hasPointerCapture2 && tracker.count < 3) {
                    TaskRunner taskRunner = new TaskRunner(8, this);
                    this.pendingRetry = taskRunner;
                    this.handler.postDelayed(taskRunner, 200);
                }
            }
        }
    }

    public final boolean canCapture() {
        // hasCapableDevice scans every input device, so it comes last and runs only when the
        // cheaper checks pass.
        return this.enabled && !this.suspended && !this.view.hasPointerCapture() && hasCapableDevice();
    }

    @Override // android.hardware.input.InputManager.InputDeviceListener
    public final void onInputDeviceAdded(int i) {
        cancelPendingCapture();
        tryCapture();
    }

    @Override // android.hardware.input.InputManager.InputDeviceListener
    public final void onInputDeviceChanged(int i) {
        // A change is handled as a removal followed by an addition: capture is dropped if no
        // capable device remains, then a fresh attempt cycle starts.
        onInputDeviceRemoved(i);
        onInputDeviceAdded(i);
    }

    @Override // android.hardware.input.InputManager.InputDeviceListener
    public final void onInputDeviceRemoved(int i) {
        boolean hasCapableDevice = hasCapableDevice();
        if (!hasCapableDevice) {
            cancelPendingCapture();
        }
        View view = this.view;
        // Existing capture is kept as long as at least one capable device is still present.
        if (view.hasPointerCapture() && !hasCapableDevice) {
            view.releasePointerCapture();
        }
    }
}
