package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;

/**
 * Captures the mouse for the stream. enabled says whether the stream wants capture at all;
 * start and stop begin and end it (stop leaves the source suspended until the next start). This
 * base captures nothing: it reports no relative motion and holds no capture.
 */
public abstract class InputSource {
    public final Activity activity;
    public final View view;
    public boolean enabled;
    public boolean suspended;

    protected InputSource(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void start() {
        suspended = false;
    }

    public void stop() {
        suspended = true;
    }

    /** Lets go of the view without ending the capture session. */
    public void detach() {
    }

    public void destroy() {
        stop();
        enabled = false;
    }

    /** True when the event carries relative mouse motion from this source. */
    public boolean isMouseEvent(MotionEvent event) {
        return false;
    }

    public boolean isCaptured() {
        return false;
    }

    public float getRelativeX(MotionEvent event) {
        return 0f;
    }

    public float getRelativeY(MotionEvent event) {
        return 0f;
    }

    public void onFocusChanged(boolean focused) {
    }

    /** Hides the system mouse cursor over the view. */
    public void hideSystemCursor() {
        View view = this.view;
        if (view != null) {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_NULL));
        }
    }
}
