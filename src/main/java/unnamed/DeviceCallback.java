package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.limelight.Game;
import com.limelight.ui.StreamView;

/**
 * The stream's own view of touch input (the input session): it recognises taps for direct touch
 * mode and on a secondary stream, and knows how many host pixels one view pixel covers.
 * handleTouch returns true when the event completes a tap: one finger, down for at most
 * TAP_TIMEOUT_MS, not moved beyond the touch slop.
 */
public final class DeviceCallback {
    public static final long TAP_TIMEOUT_MS = 300L;

    public final Context context;
    public final Game game;
    public final StreamView streamView;
    public final StreamPreferences prefConfig;
    public final TouchTracker tapState = new TouchTracker();
    public final int touchSlop;
    public long lastEventTime;
    /** Host pixels per view pixel, at least 1. */
    public float renderScale = 1.0f;

    public DeviceCallback(Context context, Game game, StreamView streamView, StreamPreferences prefConfig) {
        this.context = context;
        this.game = game;
        this.streamView = streamView;
        this.prefConfig = prefConfig;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean handleTouch(View view, MotionEvent event) {
        lastEventTime = event.getEventTime();
        TouchTracker tap = tapState;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tap.pending = true;
                tap.startTime = event.getEventTime();
                tap.startX = event.getX();
                tap.startY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tap.pending && (Math.abs(event.getX() - tap.startX) > touchSlop
                        || Math.abs(event.getY() - tap.startY) > touchSlop)) {
                    tap.pending = false;
                }
                return false;
            case MotionEvent.ACTION_UP: {
                boolean tapped = tap.pending && event.getEventTime() - tap.startTime <= TAP_TIMEOUT_MS;
                tap.pending = false;
                tap.startTime = 0L;
                return tapped;
            }
            default:
                // A second finger or a cancel ends the tap.
                tap.pending = false;
                tap.startTime = 0L;
                return false;
        }
    }

    /** Recomputes renderScale after the surface or stream size changed. */
    public void refresh() {
        int viewWidth = streamView.getWidth();
        int streamWidth = streamView.getStreamWidth();
        renderScale = viewWidth > 0 && streamWidth > viewWidth ? (float) streamWidth / viewWidth : 1.0f;
    }
}
