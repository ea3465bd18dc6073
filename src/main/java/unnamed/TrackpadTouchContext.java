package unnamed;

import com.limelight.ui.StreamView;

/**
 * Trackpad touch: finger motion moves the host cursor by the same amount, scaled by the stream
 * view's content scale. A short tap without motion clicks the left button. With two fingers down
 * the first finger's vertical motion scrolls instead. Moves and clicks go through the callback so
 * the stream keeps its own cursor bookkeeping.
 */
public class TrackpadTouchContext extends ControllerState2 {
    public static final int TAP_MOVE_LIMIT = 15;
    public static final long TAP_TIME_MS = 200;
    public static final int SCROLL_STEP = 120;

    public final StreamInputCallback callback;

    public boolean moved;
    public int lastX, lastY;
    public int downX, downY;
    public long downTime;
    public int pointerCount;
    public int maxPointerCount;
    public float scrollRemainder;

    public TrackpadTouchContext(ConfigHolder2 connection, int actionIndex, StreamView streamView,
                                StreamPreferences prefConfig, StreamInputCallback callback) {
        super(connection, actionIndex, streamView);
        this.callback = callback;
    }

    @Override
    public boolean touchDownEvent(int eventX, int eventY, long eventTime, boolean isNewFinger) {
        cancelled = false;
        lastX = eventX;
        lastY = eventY;
        if (isNewFinger) {
            downX = eventX;
            downY = eventY;
            downTime = eventTime;
            moved = false;
            scrollRemainder = 0f;
            if (actionIndex == 0) {
                maxPointerCount = Math.max(1, pointerCount);
            }
        }
        return true;
    }

    @Override
    public boolean touchMoveEvent(int eventX, int eventY) {
        if (cancelled) {
            return true;
        }
        int dx = eventX - lastX;
        int dy = eventY - lastY;
        lastX = eventX;
        lastY = eventY;
        if (!moved && (Math.abs(eventX - downX) > TAP_MOVE_LIMIT || Math.abs(eventY - downY) > TAP_MOVE_LIMIT)) {
            moved = true;
        }
        // Only the first finger drives the cursor; the second one only marks a two-finger gesture.
        if (actionIndex != 0 || (dx == 0 && dy == 0)) {
            return true;
        }
        if (pointerCount >= 2) {
            scrollRemainder += dy;
            while (Math.abs(scrollRemainder) >= 20f) {
                short amount = (short) (scrollRemainder > 0 ? SCROLL_STEP : -SCROLL_STEP);
                scrollRemainder -= scrollRemainder > 0 ? 20f : -20f;
                callback.scroll(amount);
            }
            return true;
        }
        callback.move((short) dx, (short) dy);
        return true;
    }

    @Override
    public void touchUpEvent(int eventX, int eventY, long eventTime) {
        if (cancelled || actionIndex != 0) {
            return;
        }
        // A quick tap by one finger is a left click; two-finger taps are judged by the handler.
        if (!moved && maxPointerCount <= 1 && eventTime - downTime < TAP_TIME_MS) {
            callback.click((byte) 1, true);
            callback.click((byte) 1, false);
        }
    }

    @Override
    public void cancelTouch() {
        cancelled = true;
        moved = false;
        scrollRemainder = 0f;
    }

    @Override
    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
        if (pointerCount > maxPointerCount) {
            maxPointerCount = pointerCount;
        }
    }
}
