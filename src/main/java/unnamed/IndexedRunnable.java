package unnamed;

import com.limelight.preferences.GamepadMappingActivity;

/** A small deferred job picked by kind. 24: the mapping screen's key-capture timeout ran out. */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24:
            default: {
                // The timeout is over: capture is accepted again and nothing is queued any more.
                GamepadMappingActivity activity = (GamepadMappingActivity) target;
                activity.captureTimeoutPending = false;
                activity.captureEnabled = true;
            }
        }
    }
}
