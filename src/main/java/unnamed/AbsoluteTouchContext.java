package unnamed;

import com.limelight.ui.StreamView;

/**
 * Direct touch: the host cursor jumps to the finger. A short tap clicks the left button, a drag
 * holds it, and a finger held still for LONG_PRESS_MS clicks the right button when it lifts. Only
 * the context at pointer index 0 acts; the second one only tracks its own cancel state.
 */
public class AbsoluteTouchContext extends ControllerState2 {
    public static final int TAP_MOVE_LIMIT = 20;
    public static final long TAP_TIME_MS = 250;
    public static final long LONG_PRESS_MS = 650;

    public boolean buttonDown;
    public boolean moved;
    public int downX, downY;
    public long downTime;

    public AbsoluteTouchContext(ConfigHolder2 connection, int actionIndex, StreamView streamView, StreamPreferences prefConfig) {
        super(connection, actionIndex, streamView);
    }

    private void sendPosition(int x, int y) {
        ConfigHolder2 conn = connection;
        StreamView view = streamView;
        if (conn == null || view == null) return;
        int width = ClampKt.clamp(view.getContentWidth(), 1, 32767);
        int height = ClampKt.clamp(view.getContentHeight(), 1, 32767);
        conn.sendMousePosition((short) ClampKt.clamp(x, 0, width), (short) ClampKt.clamp(y, 0, height),
                (short) width, (short) height);
    }

    private void sendButton(boolean down) {
        ConfigHolder2 conn = connection;
        if (conn == null) return;
        if (down) conn.sendMouseButtonDown((byte) 1);
        else conn.sendMouseButtonUp((byte) 1);
    }

    @Override
    public boolean touchDownEvent(int eventX, int eventY, long eventTime, boolean isNewFinger) {
        cancelled = false;
        if (actionIndex != 0) {
            return true;
        }
        downX = eventX;
        downY = eventY;
        downTime = eventTime;
        moved = !isNewFinger;
        sendPosition(eventX, eventY);
        // A finger taken over from another pointer keeps dragging at once.
        if (!isNewFinger && !buttonDown) {
            buttonDown = true;
            sendButton(true);
        }
        return true;
    }

    @Override
    public boolean touchMoveEvent(int eventX, int eventY) {
        if (cancelled || actionIndex != 0) {
            return true;
        }
        if (!moved && (Math.abs(eventX - downX) > TAP_MOVE_LIMIT || Math.abs(eventY - downY) > TAP_MOVE_LIMIT)) {
            moved = true;
            // The drag starts at the landing point, so the host sees the press where the finger went down.
            sendPosition(downX, downY);
            buttonDown = true;
            sendButton(true);
        }
        if (moved) {
            sendPosition(eventX, eventY);
        }
        return true;
    }

    @Override
    public void touchUpEvent(int eventX, int eventY, long eventTime) {
        if (cancelled || actionIndex != 0) {
            return;
        }
        if (buttonDown) {
            sendPosition(eventX, eventY);
            buttonDown = false;
            sendButton(false);
            return;
        }
        ConfigHolder2 conn = connection;
        if (conn == null) return;
        long held = eventTime - downTime;
        sendPosition(downX, downY);
        byte button = held >= LONG_PRESS_MS ? (byte) 3 : (byte) 1;
        if (held < TAP_TIME_MS || held >= LONG_PRESS_MS) {
            conn.sendMouseButtonDown(button);
            conn.sendMouseButtonUp(button);
        }
    }

    @Override
    public void cancelTouch() {
        cancelled = true;
        moved = false;
        if (buttonDown) {
            buttonDown = false;
            sendButton(false);
        }
    }

    @Override
    public void setPointerCount(int pointerCount) {
        // Direct touch acts on pointer index 0 alone, whatever the number of fingers.
    }

}
