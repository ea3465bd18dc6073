package unnamed;

import android.hardware.Camera;

/** When a focus ends, lets the manager focus again later (on its handler). */
public final class FocusCallback implements Camera.AutoFocusCallback {
    public final AutoFocusManager manager;

    public FocusCallback(AutoFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        manager.handler.post(() -> {
            manager.active = false;
            manager.scheduleRetry();
        });
    }
}
