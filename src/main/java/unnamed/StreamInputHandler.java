/*
 * Routes Android motion events from the streaming view to the remote host as mouse, touch, pen,
 * touchpad or controller input, and keeps the state this routing needs between events.
 * dispatchMotion is the entry point. It tries touchpad passthrough, then a touchscreen-as-scroll
 * mode, then absolute mouse mode, then the controller handler. It splits whatever remains into a
 * finger path and a mouse/stylus path. The finger path feeds either handleTouchEvent or the two
 * ControllerState2 handler sets built by initTouchHandlers, and pens go through handlePenEvent.
 * Fields such as lastButtons, the stylus down/up stamps, the two-finger timers and penSessions
 * carry state from one event to the next, and resetInput clears them together.
 */
package unnamed;

import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.limelight.Game;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.ui.StreamView;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One instance serves one Game. Most fields are public and carry state across successive
 * dispatchMotion calls, so their values depend on the order in which events arrive.
 */
public final class StreamInputHandler {

    public final Game game;
    /**
     * Refers to whichever of mouseHandlers or padHandlers initTouchHandlers selects, sharing that
     * array rather than copying it. Until then its entries are null, and the emulated touch path
     * returns false for lack of a handler. It is indexed by the action pointer index, so only
     * pointer indexes 0 and 1 get a handler.
     */
    public ControllerState2[] touchHandlers = new ControllerState2[2];
    /**
     * Two absolute-position contexts and two trackpad contexts, one for each pointer index 0 and
     * 1. Both sets are built up front, so choosing a mode only means pointing touchHandlers at the
     * other array.
     */
    public final ControllerState2[] mouseHandlers = new ControllerState2[2];
    public final ControllerState2[] padHandlers   = new ControllerState2[2];
    /**
     * Multi-finger gesture state used only on the PlatformType.MACOS branch of dispatchMotion.
     * gestureStartTime and maxPointers belong to the same gesture and are cleared with it by
     * resetGestureState.
     */
    public final GestureState gestureState = new GestureState();
    public long gestureStartTime = 0;
    /**
     * Highest pointer count seen during the current gesture. A three-finger tap requires it to be
     * exactly 3, so a touch that reached four fingers does not count.
     */
    public int maxPointers = 0;
    /**
     * Two-finger right-click state for trackpad mode. twoFingerStartTime and startX/startY are
     * taken when the second finger lands, and lastTouchTime and dragPending when the first of the
     * two lifts. gestureCancelled is set once pointer 0 moves more than 40 px or a click has
     * already been sent.
     */
    public long twoFingerStartTime = 0;
    public long lastTouchTime = 0;
    public boolean dragPending = false;
    public boolean gestureCancelled = false;
    public float startX = 0, startY = 0;
    /**
     * Event time at which a three-finger (or tapPointerCount-finger) touch began; zero means none
     * in the current gesture. Zero is also required for the two-finger right-click check, and a
     * last lift within 300 ms of this time fires game.onThreeFingerTap.
     */
    public long lastTapTime = 0;
    /**
     * Touchscreen-as-scroll state: the last finger Y in view pixels (-1 when idle) and the
     * accumulated vertical travel not yet sent. Each 128 px of travel becomes one ±120 wheel step.
     */
    public float lastScrollY = -1;
    public float scrollRemainder = 0f;
    /**
     * Set by captured mouse activity. While hovering, a single-finger touchscreen down within 40
     * ms of hoverStartTime starts scroll mode. The trackMouseActivity branch also refreshes
     * hoverStartTime.
     */
    public boolean hovering = false;
    public long hoverStartTime = 0;
    public boolean armed = false;
    public boolean reservedFlag = false;
    /**
     * Forwards raw touchpad contacts when touchpad passthrough is on. Its activePointers set is
     * kept in step with each event's pointer ids around every change that is sent.
     */
    public final TouchpadPassthrough pointerTracker = new TouchpadPassthrough();
    /**
     * Its discarding flag, raised by resetInput(true), makes the finger path swallow events until
     * a phase with ordinal 0 arrives.
     */
    public final DiscardState hoverState = new DiscardState();
    /**
     * When dual streaming is on and this is not the secondary stream, decides for each finger
     * event whether it stays here or is handed to the input session.
     */
    public final DualStreamGestureFilter stylusClassifier = new DualStreamGestureFilter();
    /**
     * One PointerSession per pointer id for pen and finger contacts while touchPassthrough is on.
     * A session is created on down or hover enter, updated on moves and dropped on up or hover
     * exit. clearPenSessions empties the map and asks the host to cancel every touch.
     */
    public final HashMap<Integer, PointerSession> penSessions = new HashMap<>();

    /**
     * Keeps touchscreen scroll mode alive after a canceled touch, until the mouse reports a button
     * release.
     */
    public boolean scrollHeld = false;
    /**
     * Stream-content coordinates and event times of the last single stylus or eraser down and up,
     * recorded in the mouse path. sendAbsoluteTouch compares new stylus samples against them to
     * drop jitter near a tap.
     */
    public long lastStylusDownTime = 0;
    public float lastStylusDownX = 0;
    public float lastStylusDownY = 0;
    public long lastStylusUpTime = 0;
    public float lastStylusUpX = 0;
    public float lastStylusUpY = 0;
    /**
     * Button state from the last mouse or stylus event that was acted on. Each new state is XORed
     * with it, so only changed buttons produce down or up messages. Example: last 0x1 and now 0x3
     * give a change mask of 0x2, so only the secondary button is sent.
     */
    public int lastButtons = 0;

    /**
     * Button, tool and tilt codes placed in the pen messages given to MoonBridge.sendPenEvent. A
     * tilt of -1 is sent when the device declares no tilt axis.
     */
    private static final byte LI_PEN_BUTTON_PRIMARY = 0x01;
    private static final byte LI_PEN_BUTTON_SECONDARY = 0x02;
    private static final byte LI_TOOL_TYPE_UNKNOWN = 0x00;
    private static final byte LI_TOOL_TYPE_PEN = 0x01;
    private static final byte LI_TOOL_TYPE_ERASER = 0x02;
    private static final byte LI_TILT_UNKNOWN = -1;

    /**
     * Phase codes passed as the first argument of MoonBridge.sendTouchEvent and sendPenEvent.
     * mapActionToPhase derives them from Android actions.
     */
    private static final byte TOUCH_EVENT_HOVER = 0;
    private static final byte TOUCH_EVENT_DOWN = 1;
    private static final byte TOUCH_EVENT_UP = 2;
    private static final byte TOUCH_EVENT_MOVE = 3;
    private static final byte TOUCH_EVENT_CANCEL = 4;
    private static final byte TOUCH_EVENT_BUTTON_ONLY = 5;
    private static final byte TOUCH_EVENT_HOVER_LEAVE = 6;
    private static final byte TOUCH_EVENT_CANCEL_ALL = 7;

    // Touchscreen with mouse bits; not a named InputDevice source
    private static final int SOURCE_TOUCHSCREEN_MOUSE = 12290;

    // MotionEvent.FLAG_CANCELED
    private static final int FLAG_CANCELED = 0x20;

    public StreamInputHandler(Game game) {
        this.game = game;
    }

    /**
     * Returns at once when the map is empty, so a second call with no new sessions sends nothing.
     * Otherwise it asks the host to cancel all touches, but only while a connection exists and is
     * not stopped, and it empties the map either way.
     */
    public final void clearPenSessions() {
        if (penSessions.isEmpty()) return;
        ConfigHolder2 session = game.connection;
        if (session != null && !session.stopped) {
            MoonBridge.sendTouchEvent(TOUCH_EVENT_CANCEL_ALL, 0, 0f, 0f, 0f, 0f, 0f, (short) -1);
        }
        penSessions.clear();
    }

    /**
     * Returns content-local pixel coordinates clamped to the content size, not the 0–1 fractions.
     * The emulated touch handlers and the stylus down/up stamps use this space.
     */
    public final float[] toStreamCoords(View view, StreamView streamView,
                                        float px, float py) {
        MappedPoint mapped = mapToStreamPoint(view, streamView, px, py);
        return new float[]{mapped.x, mapped.y};
    }

    /**
     * True if any pointer, not only the first, is a stylus or eraser, so an event that mixes a
     * finger and a pen counts as stylus.
     */
    public static boolean isStylus(MotionEvent event) {
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            int tool = event.getToolType(i);
            if (tool == MotionEvent.TOOL_TYPE_STYLUS || tool == MotionEvent.TOOL_TYPE_ERASER) return true;
        }
        return false;
    }

    /**
     * Reports only pointer 0's tool type, matching the single-pointer check in dispatchMotion that
     * calls this.
     */
    public static void logIgnoredStylus(MotionEvent event,
                                        String phase) {
        String message = "Ignoring non-stylus tool type in stylus branch: phase=" + phase
                + ", toolType=" + event.getToolType(0)
                + ", source=" + event.getSource()
                + ", action=" + event.getActionMasked();
        LogHolder.LOGGER.warning(message);
    }

    /**
     * Decides whether the event carries relative motion. It returns true when the capture provider
     * calls it a mouse event. Otherwise only the uncaptured-mouse case (isMouse) can succeed: an
     * exact SOURCE_MOUSE_RELATIVE source counts, or else any non-zero relative X or Y. A result of
     * false sends dispatchMotion to its absolute-position branches.
     */
    public final boolean hasScrollAxis(MotionEvent event, boolean isMouse) {
        if (game.getInputCaptureProvider().isMouseEvent(event)) return true;
        if (!isMouse) return false;

        if (event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) return true;

        // v accumulates relative X and h relative Y over the batched history plus the current
        // sample. A batch therefore counts as relative motion if any sample moved, even when the
        // current one alone is zero.
        float v = event.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
        float h = event.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
        int hist = event.getHistorySize();
        for (int i = 0; i < hist; i++) {
            v += event.getHistoricalAxisValue(MotionEvent.AXIS_RELATIVE_X, i);
            h += event.getHistoricalAxisValue(MotionEvent.AXIS_RELATIVE_Y, i);
        }
        return v != 0f || h != 0f;
    }

    /**
     * Averages all pointer positions into a center, then averages each pointer's straight-line
     * distance from that center into a spread. Example: pointers at (0,0) and (6,8) give center
     * (3,4) and spread 5, because each lies 5 px away.
     */
    public static TouchCentroid computeTouchCentroid(MotionEvent event) {
        int count = event.getPointerCount();
        float avgX = 0f, avgY = 0f;

        for (int i = 0; i < count; i++) {
            avgX += event.getX(i);
            avgY += event.getY(i);
        }
        avgX /= event.getPointerCount();
        avgY /= event.getPointerCount();

        float avgDist = 0f;
        for (int i = 0; i < count; i++) {
            avgDist += (float) Math.hypot(event.getX(i) - avgX, event.getY(i) - avgY);
        }
        avgDist /= event.getPointerCount();

        return new TouchCentroid(avgX, avgY, avgDist, event.getPointerCount());
    }

    /**
     * Sends the first pointer as an absolute cursor position. Flag bit 4 lets points outside the
     * content through, clamped to its edge, and bit 8 forces the connection.sendMousePosition
     * route. It returns false with no active stream view, for an outside point while bit 4 is
     * clear, or when a stylus sample is dropped near a recent tap. Otherwise it returns true, even
     * with no connection. dispatchMotion passes 4 for mouse-like input and 8 on the touch-enabled
     * tap path.
     */
    public static boolean sendAbsoluteTouch(StreamInputHandler rc, View view,
                                            MotionEvent event,
                                            boolean isMouse,
                                            int flags) {
        boolean requireInside = (flags & 4) == 0;
        if ((flags & 8) != 0) {
            isMouse = false;
        }

        Game game = rc.game;
        StreamView streamView = game.getActiveStreamView();
        if (streamView == null) {
            return false;
        }

        // Only pointer 0 is mapped; any other pointers of the event are ignored here.
        MappedPoint mapped = rc.mapToStreamPoint(view, streamView, event.getX(0), event.getY(0));
        if (requireInside && !mapped.inside) {
            return false;
        }

        float squelchedX = mapped.x;
        float squelchedY = mapped.y;

        // Jitter filter for a single stylus or eraser contact. Distances are in stream-content
        // pixels, the same space in which the mouse path records lastStylusDown and lastStylusUp.
        if (event.getPointerCount() == 1 && event.getActionIndex() == 0 &&
                (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER ||
                        event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_HOVER_MOVE
                    || action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_EXIT) {
                // Shortly after the stylus lifted, ignore hover / down near the lift point
                long timeSinceUp = event.getEventTime() - rc.lastStylusUpTime;
                float distFromUp = (float) Math.sqrt((float) Math.pow(squelchedX - rc.lastStylusUpX, 2.0) + (float) Math.pow(squelchedY - rc.lastStylusUpY, 2.0));
                // Example: a hover 120 ms after the lift and 30 px away (120 ≤ 150, 30 ≤ 50) is
                // dropped. The same hover at 160 ms, or 60 px away, is sent.
                if (timeSinceUp <= 150 && distFromUp <= 50) {
                    return false;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                // Shortly after the stylus touched down, ignore small moves / lifts near the down point
                long timeSinceDown = event.getEventTime() - rc.lastStylusDownTime;
                float distFromDown = (float) Math.sqrt((float) Math.pow(squelchedX - rc.lastStylusDownX, 2.0) + (float) Math.pow(squelchedY - rc.lastStylusDownY, 2.0));
                // Example: a move 80 ms after touch-down and 15 px away is dropped, so a tap does
                // not turn into a small drag. Past 100 ms or beyond 20 px it passes.
                if (timeSinceDown <= 100 && distFromDown <= 20) {
                    return false;
                }
            }
        }

        int streamWidth = streamView.getContentWidth();
        int streamHeight = streamView.getContentHeight();

        // Keeps both coordinates within 0..content size before the short casts, including points
        // that bit 4 let through from outside.
        float clampedX = ClampKt.clamp(squelchedX, 0f, (float) streamWidth);
        float clampedY = ClampKt.clamp(squelchedY, 0f, (float) streamHeight);

        // A mouse source reports the position through game.sendAbsolutePosition. Other sources,
        // and every call with bit 8, send it straight on the connection and are dropped when no
        // connection exists.
        if (isMouse) {
            game.sendAbsolutePosition((short) clampedX, (short) clampedY,
                    (short) streamWidth, (short) streamHeight);
        } else {
            ConfigHolder2 connection = game.connection;
            if (connection != null) {
                connection.sendMousePosition((short) clampedX, (short) clampedY,
                        (short) streamWidth, (short) streamHeight);
            }
        }

        // With focusFollow, the point is also reported as a 0–1 fraction of the content; for
        // example (640, 360) on 1280×720 gives (0.5, 0.5). The size check avoids dividing by zero
        // before the view has content.
        if (game.focusFollow && streamWidth > 0 && streamHeight > 0) {
            game.applyTouchMove(clampedX / streamWidth, clampedY / streamHeight);
        }
        return true;
    }

    /**
     * Builds one pen message for pointerIndex. Stylus buttons become bits 0x01 and 0x02, the
     * position is the 0–1 fraction from getPointerPosition, and the contact size comes from
     * getContactGeometry. It returns false only for a result of -5501, which is also what a
     * stopped connection yields here. With no connection the result is -1, so the method returns
     * true and callers treat the event as handled.
     */
    public final boolean sendPenEvent(View view, MotionEvent event,
                                      byte eventType, byte toolType, int pointerIndex) {
        byte penButtons = 0;
        if ((event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0) {
            penButtons |= LI_PEN_BUTTON_PRIMARY;
        }
        if ((event.getButtonState() & MotionEvent.BUTTON_STYLUS_SECONDARY) != 0) {
            penButtons |= LI_PEN_BUTTON_SECONDARY;
        }

        byte tilt = LI_TILT_UNKNOWN;
        InputDevice device = event.getDevice();
        InputDevice.MotionRange tiltRange = device != null ?
            device.getMotionRange(MotionEvent.AXIS_TILT, event.getSource()) : null;
        // Tilt is read only if the device declares an AXIS_TILT range for this source. The radians
        // become degrees, truncated by the byte cast; for example 0.5 rad gives 28.6° and is sent
        // as 28.
        if (tiltRange != null) {
            float tiltRad = event.getAxisValue(MotionEvent.AXIS_TILT, pointerIndex);
            tilt = (byte) Math.toDegrees(tiltRad);
        }

        float[] pointerCoords = getPointerPosition(view, event, pointerIndex);
        float[] contactCoords = getContactGeometry(event, pointerIndex);

        ConfigHolder2 connection = game.connection;
        int result = connection != null ?
            (connection.stopped ? -5501 :
                MoonBridge.sendPenEvent(
                    eventType,
                    toolType,
                    penButtons,
                    pointerCoords[0],
                    pointerCoords[1],
                    TouchGeometry.pressure(event, pointerIndex),
                    contactCoords[0],
                    contactCoords[1],
                    TouchGeometry.rotation(event, pointerIndex),
                    tilt
                )) : -1;
        return result != -5501;
    }

    /**
     * Finger counterpart of sendPenEvent. It sends the pointer id instead of a tool and buttons,
     * with the same normalized position and contact size and the same -5501 rule for the return
     * value.
     */
    public final boolean sendTouchPointer(View view, MotionEvent event,
                                          byte eventType, int pointerIndex) {
        float[] pointerCoords = getPointerPosition(view, event, pointerIndex);
        float[] contactCoords = getContactGeometry(event, pointerIndex);

        ConfigHolder2 connection = game.connection;
        int result = connection != null ?
            (connection.stopped ? -5501 :
                MoonBridge.sendTouchEvent(
                    eventType,
                    event.getPointerId(pointerIndex),
                    pointerCoords[0],
                    pointerCoords[1],
                    TouchGeometry.pressure(event, pointerIndex),
                    contactCoords[0],
                    contactCoords[1],
                    TouchGeometry.rotation(event, pointerIndex)
                )) : -1;
        return result != -5501;
    }

    /**
     * Returns the pointer as 0–1 fractions of the stream content, or (0, 0) when no stream view is
     * active.
     */
    public final float[] getPointerPosition(View view, MotionEvent event, int pointerIndex) {
        StreamView streamView = game.getActiveStreamView();
        if (streamView == null) {
            return new float[]{0f, 0f};
        }

        MappedPoint mapped = mapToStreamPoint(
            view,
            streamView,
            event.getX(pointerIndex),
            event.getY(pointerIndex));
        return new float[]{mapped.normX, mapped.normY};
    }

    /**
     * Turns the contact ellipse into two sizes relative to the stream content. The major axis is
     * projected along the orientation angle and the minor axis along the perpendicular. Each x and
     * y component is made positive, capped at the content width or height and divided by it, and
     * each pair goes to TouchGeometry.magnitude. Example: angle 0, major 100 and minor 50 on
     * 1000×500 content give major components (0.1, 0) and minor components about (0, 0.1).
     */
    public final float[] getContactGeometry(MotionEvent event, int pointerIndex) {
        // Default angle, used when the device declares no orientation axis for the event's source.
        float azimuth = 0.7853982f;
        if (event.getDevice() != null) {
            if (event.getDevice().getMotionRange(MotionEvent.AXIS_ORIENTATION, event.getSource()) != null) {
                azimuth = event.getOrientation(pointerIndex);
            }
        }

        float major;
        float minor;

        // Hover samples have no contact area, so the tool size is used for them; every other
        // action uses the touch size.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_EXIT:
                major = event.getToolMajor(pointerIndex);
                minor = event.getToolMinor(pointerIndex);
                break;
            default:
                major = event.getTouchMajor(pointerIndex);
                minor = event.getTouchMinor(pointerIndex);
                break;
        }

        float rotatedMajorX = (float) Math.cos(azimuth) * major;
        float rotatedMajorY = (float) Math.sin(azimuth) * major;
        float rotatedMinorX = (float) Math.cos(azimuth + ((float) Math.PI / 2)) * minor;
        float rotatedMinorY = (float) Math.sin(azimuth + ((float) Math.PI / 2)) * minor;

        Game game = this.game;
        StreamView streamView = game.getActiveStreamView();
        // Falls back to the main stream view's content size when no view is active.
        int streamWidth = streamView != null ? streamView.getContentWidth() : game.getStreamView().getContentWidth();
        int streamHeight = streamView != null ? streamView.getContentHeight() : game.getStreamView().getContentHeight();

        rotatedMajorX = Math.abs(rotatedMajorX);
        // Capping before dividing keeps each component at or below 1, even for a contact larger
        // than the content.
        rotatedMajorX = (rotatedMajorX > streamWidth ? streamWidth : rotatedMajorX) / streamWidth;
        rotatedMinorX = Math.abs(rotatedMinorX);
        rotatedMinorX = (rotatedMinorX > streamWidth ? streamWidth : rotatedMinorX) / streamWidth;
        rotatedMajorY = Math.abs(rotatedMajorY);
        rotatedMajorY = (rotatedMajorY > streamHeight ? streamHeight : rotatedMajorY) / streamHeight;
        rotatedMinorY = Math.abs(rotatedMinorY);
        rotatedMinorY = (rotatedMinorY > streamHeight ? streamHeight : rotatedMinorY) / streamHeight;

        return new float[]{
                TouchGeometry.magnitude(new float[]{rotatedMajorX, rotatedMajorY}),
                TouchGeometry.magnitude(new float[]{rotatedMinorX, rotatedMinorY})
        };
    }

    /**
     * Stylus events never count as mouse, even from a mouse-class source. Otherwise the mouse
     * source bits, the relative-mouse source bits, or a mouse tool on pointer 0 is enough.
     */
    public static boolean isMouseSource(MotionEvent event) {
        if (isStylus(event)) return false;
        return ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE
                || (event.getSource() & InputDevice.SOURCE_MOUSE_RELATIVE) == InputDevice.SOURCE_MOUSE_RELATIVE
                || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE));
    }

    /**
     * Maps an Android action to a phase code. An up carrying FLAG_CANCELED becomes a
     * single-pointer cancel, while ACTION_CANCEL cancels every pointer. Unlisted actions return
     * -1, which handlePenEvent and handleTouchEvent treat as not handled.
     */
    public static byte mapActionToPhase(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return TOUCH_EVENT_DOWN;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if ((event.getFlags() & FLAG_CANCELED) != 0) {
                    return TOUCH_EVENT_CANCEL;
                }
                return TOUCH_EVENT_UP;
            case MotionEvent.ACTION_MOVE:
                return TOUCH_EVENT_MOVE;
            case MotionEvent.ACTION_CANCEL:
                return TOUCH_EVENT_CANCEL_ALL;
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                return TOUCH_EVENT_HOVER;
            case MotionEvent.ACTION_HOVER_EXIT:
                return TOUCH_EVENT_HOVER_LEAVE;
            case MotionEvent.ACTION_BUTTON_PRESS:
            case MotionEvent.ACTION_BUTTON_RELEASE:
                return TOUCH_EVENT_BUTTON_ONLY;
            default:
                return -1;
        }
    }

    /**
     * Prefers the device's touchpad-source ranges and falls back to the event's own source, one
     * axis at a time. It returns null when there is no device or no X or Y range, and
     * dispatchMotion then consumes the event without sending it. A missing pressure range is
     * allowed and passed on as null. The physical sizes come from MotionRanges.physicalSize, which
     * receives 92 and 54 as second arguments.
     */
    private static TouchpadInfo parseDeviceInfo(MotionEvent event) {
        InputDevice device = event.getDevice();
        if (device == null) {
            return null;
        }
        InputDevice.MotionRange xRange = device.getMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_TOUCHPAD);
        if (xRange == null && (xRange = device.getMotionRange(MotionEvent.AXIS_X, event.getSource())) == null) {
            return null;
        }
        InputDevice.MotionRange yRange = device.getMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_TOUCHPAD);
        if (yRange == null && (yRange = device.getMotionRange(MotionEvent.AXIS_Y, event.getSource())) == null) {
            return null;
        }
        InputDevice.MotionRange pressureRange = device.getMotionRange(MotionEvent.AXIS_PRESSURE, InputDevice.SOURCE_TOUCHPAD);
        if (pressureRange == null) {
            pressureRange = device.getMotionRange(MotionEvent.AXIS_PRESSURE, event.getSource());
        }
        return new TouchpadInfo(xRange, yRange, pressureRange,
                (short) MotionRanges.physicalSize(xRange, 92),
                (short) MotionRanges.physicalSize(yRange, 54));
    }

    /**
     * Returns whether the event was consumed. It returns false when the cursor is hidden, and when
     * the source is neither pointer, position nor relative mouse. It also returns false from the
     * finger path when no handler exists for the pointer index or the action is unhandled, and
     * from the classifier's fallback branch. The other paths end in true.
     */
    public final boolean dispatchMotion(View view, MotionEvent event) {
        Game game = this.game;
        if (!game.cursorVisible) {
            return false;
        }

        int inputSource = event.getSource();
        // Touchpad passthrough covers only non-stylus touchpad events from devices that do not
        // also report joystick or gamepad sources. Those devices fall through to the later
        // branches instead.
        if (game.getPrefConfig().touchpadPassthrough && !isStylus(event) && (event.getSource() & InputDevice.SOURCE_TOUCHPAD) == InputDevice.SOURCE_TOUCHPAD) {
            InputDevice iDev = event.getDevice();
            boolean sourceSpoofing = iDev != null && ((iDev.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK ||
                    (iDev.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD);

            if (!sourceSpoofing) {
                boolean captured = game.getInputCaptureProvider().isCaptured();
                ConfigHolder2 connection = game.connection;
                // While the pointer is captured, contacts go raw to the host through
                // pointerTracker. When it is not captured, any contacts the tracker still holds
                // are canceled. Both cases consume the event, so passthrough touchpad events never
                // reach the mouse path.
                if (captured) {
                    AbstractCollection<Integer> activePointers = pointerTracker.activePointers;

                    if ((event.getSource() & InputDevice.SOURCE_TOUCHPAD) != InputDevice.SOURCE_TOUCHPAD) {
                        return true;
                    }
                    InputDevice dev = event.getDevice();
                    if (dev != null && ((dev.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK ||
                            (dev.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)) {
                        return true;
                    }
                    // With no connection or no usable X/Y ranges the event is still consumed, so
                    // it is not reinterpreted as mouse motion.
                    if (connection == null) return true;

                    TouchpadInfo deviceInfo = parseDeviceInfo(event);
                    if (deviceInfo == null) return true;

                    pointerTracker.physicalWidth = deviceInfo.physicalWidth;
                    pointerTracker.physicalHeight = deviceInfo.physicalHeight;

                    // Only the primary button is forwarded with touchpad contacts, as 1 or 0.
                    byte touchButtons = (byte) ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0 ? 1 : 0);
                    boolean consumed = true;

                    switch (event.getActionMasked()) {
                        // DOWN and POINTER_DOWN add the id before sending, and UP and POINTER_UP
                        // send before removing it. The tracker's set therefore still includes the
                        // changing pointer while its change is sent.
                        case MotionEvent.ACTION_DOWN:
                            activePointers.clear();
                            activePointers.add(event.getPointerId(event.getActionIndex()));
                            pointerTracker.sendPointerChange(connection, event, deviceInfo, event.getActionIndex(), true, touchButtons);
                            break;
                        case MotionEvent.ACTION_UP:
                            pointerTracker.sendPointerChange(connection, event, deviceInfo, event.getActionIndex(), false, touchButtons);
                            activePointers.clear();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            activePointers.add(event.getPointerId(event.getActionIndex()));
                            pointerTracker.sendPointerChange(connection, event, deviceInfo, event.getActionIndex(), true, touchButtons);
                            break;
                        case MotionEvent.ACTION_POINTER_UP: {
                            int pid = event.getPointerId(event.getActionIndex());
                            pointerTracker.sendPointerChange(connection, event, deviceInfo, event.getActionIndex(), false, touchButtons);
                            activePointers.remove(pid);
                            break;
                        }
                        // MOVE rebuilds the set from the event's current pointers. It then sends
                        // each batched history sample oldest first and finally the current sample,
                        // so the host sees every intermediate position in order.
                        case MotionEvent.ACTION_MOVE: {
                            activePointers.clear();
                            int pointerCount = event.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                activePointers.add(event.getPointerId(i));
                            }
                            int historySize = event.getHistorySize();
                            for (int h = 0; h < historySize; h++) {
                                ArrayList items = TouchpadPassthrough.collectPointers(event, deviceInfo, h);
                                if (!items.isEmpty()) {
                                    consumed = pointerTracker.sendPointers(connection, items, touchButtons) && consumed;
                                }
                            }
                            ArrayList items = TouchpadPassthrough.collectPointers(event, deviceInfo, null);
                            if (!items.isEmpty()) {
                                pointerTracker.sendPointers(connection, items, touchButtons);
                            }
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                            pointerTracker.cancelAll(connection);
                            break;
                        case MotionEvent.ACTION_BUTTON_PRESS:
                        case MotionEvent.ACTION_BUTTON_RELEASE:
                            // A button change is sent as a BUTTON_ONLY item for the action
                            // pointer. The index is clamped into 0..pointerCount-1 before it is
                            // used.
                            if (event.getPointerCount() > 0) {
                                int index = ClampKt.clampInt(event.getActionIndex(), 0, event.getPointerCount() - 1);
                                ArrayList buttonItems = new ArrayList<>(1);
                                TouchpadPassthrough.addPointer(buttonItems, event, deviceInfo, index, TOUCH_EVENT_BUTTON_ONLY, null);
                                if (!buttonItems.isEmpty()) {
                                    pointerTracker.sendPointers(connection, buttonItems, touchButtons);
                                }
                            }
                            break;
                        default:
                            return true;
                    }
                    return true;
                } else {
                    pointerTracker.cancelAll(connection);
                    return true;
                }
            }
        }

        // Captured-mouse movement or clicks from an exact SOURCE_MOUSE source open a window in
        // which touchscreen drags scroll instead of touching. The timestamp marks when that window
        // was last refreshed.
        if (game.getPrefConfig().mouseTouchpadScroll && game.cursorCaptured && inputSource == InputDevice.SOURCE_MOUSE &&
                (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE || event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS)) {
            hoverStartTime = SystemClock.uptimeMillis();
            hovering = true;
        } else if (hovering) {
            if (inputSource == InputDevice.SOURCE_TOUCHSCREEN && event.getPointerCount() == 1) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A finger that lands within 40 ms of the last mouse activity, or while
                        // scrollHeld keeps the mode, starts a scroll: the cursor moves to the
                        // finger's mapped point and later moves scroll. A down outside that window
                        // turns the mode off and continues as an ordinary touch.
                        if (SystemClock.uptimeMillis() - hoverStartTime <= 40 || scrollHeld) {
                            lastScrollY = event.getY();
                            StreamView streamView = game.getActiveStreamView();
                            if (streamView == null)
                                streamView = game.getStreamView();
                            MappedPoint mapped = mapToStreamPoint(view, streamView, event.getX(), event.getY());
                            ConfigHolder2 connection = game.connection;
                            if (connection != null)
                                connection.sendMousePosition((short) mapped.x, (short) mapped.y, (short) streamView.getContentWidth(), (short) streamView.getContentHeight());
                            return true;
                        }
                        hovering = false;
                        scrollHeld = false;
                        scrollRemainder = 0.0f;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Each 128 px of accumulated vertical travel sends one ±120 wheel step, at
                        // most one step per event, and the leftover is kept. Example: a remainder
                        // of 100 plus a 40 px move gives 140, which sends +120 and leaves 12.
                        // Moving the finger down gives a positive delta and so positive steps.
                        float currentY = event.getY();
                        float delta = currentY - lastScrollY;
                        lastScrollY = currentY;

                        scrollRemainder += delta;
                        if (scrollRemainder > 127.99f) {
                            scrollRemainder -= 128.0f;
                            ConfigHolder2 connection = game.connection;
                            if (connection != null) connection.sendMouseScroll((short) 120);
                        } else if (scrollRemainder < -127.99f) {
                            scrollRemainder += 128.0f;
                            ConfigHolder2 connection = game.connection;
                            if (connection != null) connection.sendMouseScroll((short) -120);
                        }
                        return true;
                    }
                    // A canceled touch keeps scroll mode alive and falls through to the normal
                    // handling below.
                    case MotionEvent.ACTION_CANCEL:
                        scrollHeld = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Flush whole scroll steps still pending
                        while (scrollRemainder > 127.99f || scrollRemainder < -127.99f) {
                            if (scrollRemainder > 127.99f) {
                                scrollRemainder -= 128.0f;
                                ConfigHolder2 connection = game.connection;
                                if (connection != null) connection.sendMouseScroll((short) 120);
                            } else {
                                scrollRemainder += 128.0f;
                                ConfigHolder2 connection = game.connection;
                                if (connection != null) connection.sendMouseScroll((short) -120);
                            }
                        }
                        // After the lift the mode stays on only while scrollHeld is set. The Y
                        // anchor and the remainder are reset so the next drag starts from zero.
                        if (!scrollHeld) {
                            hovering = false;
                        }
                        lastScrollY = -1;
                        scrollRemainder = 0.0f;
                        return true;
                    default:
                        hovering = false;
                        scrollHeld = false;
                        scrollRemainder = 0.0f;
                        break;
                }
            }
            else if (scrollHeld && inputSource == InputDevice.SOURCE_MOUSE && event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
                scrollHeld = false;
            }
            else if (!scrollHeld) {
                hovering = false;
                scrollRemainder = 0.0f;
            }
        }

        // Activity tracking refreshes the same hoverStartTime that the scroll window above reads,
        // so these events also reopen its 40 ms window.
        if (game.getPrefConfig().trackMouseActivity) {
            if (game.cursorCaptured) {
                if (inputSource == InputDevice.SOURCE_MOUSE && event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {
                    hoverStartTime = SystemClock.uptimeMillis();
                    armed = true;
                }
            } else if (inputSource == InputDevice.SOURCE_MOUSE_RELATIVE && event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
                hoverStartTime = SystemClock.uptimeMillis();
                armed = true;
            }
        }

        // Sources of the whole device, not of this event. They are used below to decide whether a
        // controller gets a chance at d-pad motion.
        InputDevice iDev = event.getDevice();
        int avoidSources = iDev != null ? iDev.getSources() : 0;

        // Absolute mouse mode, skipped while dual streaming. Mouse-like pointer events are sent as
        // positions even outside the content (flag 4), buttons as key presses and the wheel as
        // high-resolution scroll, and the event is then consumed. A touchscreen-mouse source is
        // not a mouse source, so its position goes through connection.sendMousePosition.
        if (game.getPrefConfig().absoluteMouseMode && !game.isDualStreamEnabled() && ((inputSource & InputDevice.SOURCE_CLASS_POINTER) != 0 && (isMouseSource(event) || inputSource == SOURCE_TOUCHSCREEN_MOUSE))) {
            int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();
            int button = event.getButtonState();
            boolean absolute = isMouseSource(event);
            sendAbsoluteTouch(this, view, event, absolute, 4);
            int buttonIndex = event.getButtonState();

            // Buttons are sent as primary 1, secondary 3 and tertiary 2, each only when its bit
            // differs from lastButtons.
            int button_change_mask = lastButtons ^ buttonIndex;
            if ((button_change_mask & MotionEvent.BUTTON_PRIMARY) != 0) {
                if ((buttonIndex & MotionEvent.BUTTON_PRIMARY) != 0) {
                    iDev = event.getDevice();
                    game.setKeyPressed((byte) 1, true);
                } else {
                    iDev = event.getDevice();
                    game.setKeyPressed((byte) 1, false);

                }
            }
            if ((button_change_mask & MotionEvent.BUTTON_SECONDARY) != 0) {//right
                if ((buttonIndex & MotionEvent.BUTTON_SECONDARY) != 0) {
                    iDev = event.getDevice();
                    game.setKeyPressed((byte) 3, true);
                } else {
                    iDev = event.getDevice();
                    game.setKeyPressed((byte) 3, false);

                }
            }
            if ((button_change_mask & MotionEvent.BUTTON_TERTIARY) != 0) {
                if ((buttonIndex & MotionEvent.BUTTON_TERTIARY) != 0) {
                    iDev = event.getDevice();
                    game.setKeyPressed((byte) 2, true);
                } else {
                    iDev = event.getDevice();
                    game.setKeyPressed((byte) 2, false);
                }
            }
            // Wheel axis values are scaled by 120 per notch and truncated to short; for example,
            // AXIS_VSCROLL 0.5 sends 60.
            if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                short upDownScrollAmountMulti = (short) (event.getAxisValue(MotionEvent.AXIS_VSCROLL) * 120.0f);
                short leftRightScrollAmountMulti = (short) (event.getAxisValue(MotionEvent.AXIS_HSCROLL) * 120.0f);
                game.sendHighResScroll(upDownScrollAmountMulti, leftRightScrollAmountMulti);
            }
            lastButtons = buttonIndex;
            return true;
        }
        // Handling gamepad input
        if ((inputSource & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            game.getControllerHandler().handleMotionEvent(event);
            return true;
        }

        // This case is for fallback if a dpad sends motion events
        if ((avoidSources & InputDevice.SOURCE_CLASS_JOYSTICK) == 0 || !game.getControllerHandler().handleDpadMotion(event)) {
            if ((inputSource & InputDevice.SOURCE_CLASS_POINTER) == 0 &&
                    (inputSource & InputDevice.SOURCE_CLASS_POSITION) == 0 &&
                    inputSource != InputDevice.SOURCE_MOUSE_RELATIVE) {
                return false;
            }
            // The finger path covers everything that is not a mouse, position, relative-mouse or
            // touchscreen-mouse source and whose first pointer is not a mouse, stylus or eraser
            // tool. The else branch handles mice and pens.
            if (inputSource != InputDevice.SOURCE_MOUSE && (inputSource & InputDevice.SOURCE_CLASS_POSITION) == 0 &&
                    inputSource != InputDevice.SOURCE_MOUSE_RELATIVE &&
                    (event.getPointerCount() < 1 || (event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS && event.getToolType(0) != MotionEvent.TOOL_TYPE_ERASER)) &&
                    inputSource != SOURCE_TOUCHSCREEN_MOUSE) {
                TouchPhase touchEventOrigin;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchEventOrigin = TouchPhase.DOWN;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchEventOrigin = TouchPhase.UP;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchEventOrigin = TouchPhase.MOVE;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touchEventOrigin = TouchPhase.CANCEL;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchEventOrigin = TouchPhase.POINTER_CHANGE;
                        break;
                    default:
                        touchEventOrigin = TouchPhase.OTHER;
                        break;
                }

                // After a reset, swallow the remaining events of the gesture until a new down arrives
                if (hoverState.discarding) {
                    // Ordinal 0 clears the flag and is processed normally. Ordinals 3 and 4 clear
                    // it but are still swallowed, and all others are swallowed with the flag left
                    // set.
                    int ordinal = touchEventOrigin.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 3 || ordinal == 4) {
                            hoverState.discarding = false;
                        }
                        return true;
                    }
                    hoverState.discarding = false;
                }

                // On the primary stream during dual streaming, downs always reach the input
                // session first. The classifier then looks at the first two pointers, or zeros
                // when fewer exist. Result 0 continues below. Result 1 resets this handler's touch
                // state, clears the session's tap state, suspends game input and hands the event
                // over. Result 2 only hands it over. Both 1 and 2 consume the event, and any other
                // result returns false.
                if (game.isDualStreamEnabled() && !game.isSecondaryStream()) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                        game.getInputSession().handleTouch(view, event);
                    }
                    int result = ((event.getPointerCount() >= 2)
                            ? stylusClassifier.classify(toPointerPhase(event.getActionMasked()),
                            event.getPointerCount(),
                            event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1))
                            : stylusClassifier.classify(toPointerPhase(event.getActionMasked()),
                            event.getPointerCount(),
                            0f, 0f, 0f, 0f)).ordinal();
                    if (result != 0) {
                        if (result == 1) {
                            resetInput(false);
                            DeviceCallback inputSession = game.getInputSession();
                            inputSession.tapState.pending = false;
                            inputSession.tapState.startTime = 0L;
                            inputSession.lastEventTime = 0L;
                            game.inputSuspended = true;
                            game.getInputSession().handleTouch(view, event);
                            return true;
                        }
                        if (result == 2) {
                            game.getInputSession().handleTouch(view, event);
                            return true;
                        }
                        Assertions.unreachable();
                        return false;
                    }
                }

                boolean handled;
                // Multi-finger gestures are interpreted locally only for PlatformType.MACOS.
                // Otherwise handled stays false and the event goes to the touch handling below.
                if (game.resolveOsLayout().platform == PlatformType.MACOS) {
                    switch(event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            resetGestureState();
                            handled = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!gestureState.active) {
                                handled = false;
                                break;
                            }
                            // A three-finger tap needs a peak of exactly three fingers, no
                            // movement reported by gestureState, and under 300 ms since the third
                            // finger landed. For example, a lift at 250 ms is a tap and one at 310
                            // ms is not. The gesture is reset before the tap fires.
                            boolean tap = (maxPointers == 3) &&
                                    !gestureState.moved &&
                                    ((event.getEventTime() - gestureStartTime) < 300);
                            resetGestureState();
                            if (tap) {
                                game.onThreeFingerTap();
                            }
                            handled = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (!gestureState.active) {
                                handled = false;
                                break;
                            }
                            // While the gesture is active, each move updates it with the new
                            // centroid and may produce a GestureAction for game.submitRequest. The
                            // event is consumed either way, so the underlying touch does not move.
                            GestureAction action = gestureState.update(computeTouchCentroid(event));
                            if (action != null) {
                                game.submitRequest(action);
                            }
                            handled = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            handled = gestureState.active;
                            resetGestureState();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // A gesture starts only at three or more fingers. The first such down
                            // cancels pen sessions, every touch handler and the two-finger
                            // right-click, and clears the input session's tap state. No partial
                            // touch or click from the earlier fingers is left running.
                            if (event.getPointerCount() < 3) {
                                handled = false;
                                break;
                            }
                            if (!gestureState.active) {
                                gestureStartTime = event.getEventTime();

                                clearPenSessions();
                                for (ControllerState2 handler : touchHandlers) {
                                    if (handler != null) handler.cancelTouch();
                                    if (handler != null) handler.setPointerCount(0);
                                }
                                twoFingerStartTime = 0L;
                                lastTouchTime = 0L;
                                dragPending    = false;
                                gestureCancelled = true;

                                if (game.isTouchEnabled) {
                                    DeviceCallback inputSession = game.getInputSession();
                                    inputSession.tapState.pending = false;
                                    inputSession.tapState.startTime = 0L;
                                    inputSession.lastEventTime = 0L;
                                }
                            }
                            // maxPointers keeps the peak count, so a fourth finger landing makes
                            // the later tap check fail.
                            maxPointers = Math.max(maxPointers, event.getPointerCount());
                            TouchCentroid centroid = computeTouchCentroid(event);
                            if (centroid.pointerCount >= 3) {
                                gestureState.active = true;
                                gestureState.pointerCount = centroid.pointerCount;
                                gestureState.centerX = centroid.x;
                                gestureState.centerY = centroid.y;
                                gestureState.spread = centroid.spread;
                            }
                            handled = true;
                            break;
                        default:
                            handled = gestureState.active;
                            break;
                    }
                } else {
                    handled = false;
                }
                // Events the gesture logic did not consume go to one of two modes. With
                // isTouchEnabled, the input session decides on a tap, which becomes a left click
                // only if the touch point lies inside the content (flag 8). Otherwise the
                // passthrough or emulated handlers below take the event.
                if (!handled) {
                    if (game.isTouchEnabled) {
                        if (game.getInputSession().handleTouch(view, event) && game.getActiveStreamView() != null
                                && sendAbsoluteTouch(this, view, event, false, 8) && !game.isClosing) {
                            ConfigHolder2 connection = game.connection;
                            if (connection != null)
                                connection.sendMouseButtonDown((byte) 1);
                            ConfigHolder2 connection1 = game.connection;
                            if (connection1 != null)
                                connection1.sendMouseButtonUp((byte) 1);
                            return true;
                        }
                    } else if (game.getPrefConfig().touchscreenTrackpad || !game.getPrefConfig().touchPassthrough
                            || !handleTouchEvent(view, event)) {
                        ConnectionConfig sessionState = game.sessionState;
                        // Emulated touch is skipped entirely while sessionState.state is 2 or 3.
                        if (sessionState == null || sessionState.state != 2 && sessionState.state != 3) {
                            int index = event.getActionIndex();

                            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3) {
                                // A third finger begins a three-finger tap; drop the running touch contexts
                                lastTapTime = event.getEventTime();
                                for (ControllerState2 h : touchHandlers) {
                                    if (h != null) h.cancelTouch();
                                }
                            } else {
                                // Only pointer indexes 0 and 1 have handlers, so a third or later
                                // finger's own down or up returns false. MOVE and CANCEL always
                                // use index 0.
                                ControllerState2 handler = (index < touchHandlers.length) ? touchHandlers[index] : null;
                                if (handler == null) return false;

                                switch (event.getActionMasked()) {
                                    case MotionEvent.ACTION_CANCEL:
                                        for (ControllerState2 h : touchHandlers) {
                                            if (h != null) h.cancelTouch();
                                            if (h != null) h.setPointerCount(0);
                                        }
                                        return true;
                                    case MotionEvent.ACTION_UP:
                                    case MotionEvent.ACTION_POINTER_UP: {
                                        // Coordinates here are mapped against
                                        // game.getStreamView(), not the active view.
                                        float[] coords = toStreamCoords(view, game.getStreamView(), event.getX(index), event.getY(index));

                                        // Two-finger right-click in trackpad mode, checked when
                                        // the first of two fingers lifts and no three-finger touch
                                        // occurred. Under 100 ms since the second finger landed,
                                        // it clicks at once. Otherwise the lift time is stored and
                                        // dragPending lets the second lift decide. Example:
                                        // fingers down at 1000 and one lifts at 1080 gives an
                                        // immediate click.
                                        if (lastTapTime == 0 && event.getPointerCount() == 2 && !gestureCancelled && game.getPrefConfig().touchscreenTrackpad) {
                                            long duration = event.getEventTime() - twoFingerStartTime;
                                            if (duration < 100) {
                                                if (!game.isClosing) {
                                                    ConfigHolder2 connection = game.connection;
                                                    if (connection != null)
                                                        connection.sendMouseButtonDown((byte) 3);
                                                    ConfigHolder2 connection1 = game.connection;
                                                    if (connection1 != null)
                                                        connection1.sendMouseButtonUp((byte) 3);
                                                }
                                                dragPending = false;
                                                // Marking the gesture cancelled stops the remaining
                                                // finger's lift from sending a second click.
                                                gestureCancelled = true;
                                                handler.cancelTouch();
                                                for (ControllerState2 h : touchHandlers)
                                                    if (h != null) h.setPointerCount(event.getPointerCount() - 1);
                                                return true;
                                            }
                                            lastTouchTime = event.getEventTime();
                                            dragPending = true;
                                        }

                                        // Handles the last finger's lift, unless API 33 or later
                                        // flagged it canceled.
                                        if (event.getPointerCount() == 1
                                                && (Build.VERSION.SDK_INT < 33 || (event.getFlags() & FLAG_CANCELED) == 0)) {
                                            // Completes a deferred two-finger click when the
                                            // second finger lifts within 100 ms of the first. For
                                            // example, a first lift at 2000 and a second at 2070
                                            // send a right click and cancel both handlers.
                                            if (dragPending && !gestureCancelled && game.getPrefConfig().touchscreenTrackpad
                                                    && event.getEventTime() - lastTouchTime < 100) {
                                                if (!game.isClosing) {
                                                    ConfigHolder2 connection = game.connection;
                                                    if (connection != null)
                                                        connection.sendMouseButtonDown((byte) 3);
                                                    ConfigHolder2 connection1 = game.connection;
                                                    if (connection1 != null)
                                                        connection1.sendMouseButtonUp((byte) 3);
                                                }
                                                dragPending = false;
                                                for (ControllerState2 h : touchHandlers) {
                                                    if (h != null) h.cancelTouch();
                                                    if (h != null) h.setPointerCount(0);
                                                }
                                                return true;
                                            }
                                            dragPending = false;

                                            // A last lift within 300 ms of the third finger
                                            // landing is a three-finger tap, and the handler then
                                            // gets no up event.
                                            if (event.getEventTime() - lastTapTime < 300) {
                                                game.onThreeFingerTap();
                                                return true;
                                            }
                                        }

                                        // On API 33 and later, a lift flagged canceled cancels the
                                        // handler's touch instead of delivering an up.
                                        boolean isLift = Build.VERSION.SDK_INT >= 33 && (event.getFlags() & FLAG_CANCELED) != 0;
                                        if (isLift) {
                                            handler.cancelTouch();
                                        } else {
                                            handler.touchUpEvent((int) coords[0], (int) coords[1], event.getEventTime());
                                        }

                                        for (ControllerState2 h : touchHandlers) {
                                            if (h != null) h.setPointerCount(event.getPointerCount() - 1);
                                        }

                                        // When pointer 0 lifts while others remain, handler 0 is
                                        // restarted at pointer 1's position. Pointer 1 becomes
                                        // index 0 in later events, so the handler continues from
                                        // where that finger is.
                                        if (index == 0 && event.getPointerCount() > 1 && !handler.isCancelled()) {
                                            coords = toStreamCoords(view, game.getStreamView(), event.getX(1), event.getY(1));
                                            handler.touchDownEvent((int) coords[0], (int) coords[1], event.getEventTime(), false);
                                        }
                                        return true;
                                    }

                                    case MotionEvent.ACTION_DOWN:
                                    case MotionEvent.ACTION_POINTER_DOWN: {
                                        // A fresh gesture forgets any earlier three-finger touch,
                                        // which also re-enables the two-finger right-click check.
                                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                            lastTapTime = 0;
                                        }
                                        float[] coordss = toStreamCoords(view, game.getStreamView(), event.getX(index), event.getY(index));

                                        for (ControllerState2 h : touchHandlers) {
                                            if (h != null) h.setPointerCount(event.getPointerCount());
                                        }

                                        // The second finger landing in trackpad mode starts the
                                        // right-click timer. It also remembers pointer 0's view
                                        // position for the 40 px movement limit.
                                        if (event.getPointerCount() == 2 && game.getPrefConfig().touchscreenTrackpad) {
                                            twoFingerStartTime = event.getEventTime();
                                            startX = event.getX(0);
                                            startY = event.getY(0);
                                            gestureCancelled = false;
                                            dragPending = false;
                                        }

                                        handler.touchDownEvent((int) coordss[0], (int) coordss[1], event.getEventTime(), true);
                                        return true;
                                    }

                                    case MotionEvent.ACTION_MOVE:
                                        // Moving pointer 0 more than 40 px from where it was when
                                        // the second finger landed rules out the right click. For
                                        // example, 30 px right and 30 px down is 42.4 px.
                                        if (event.getPointerCount() == 2 && !gestureCancelled && game.getPrefConfig().touchscreenTrackpad) {
                                            float dx = event.getX(0) - startX;
                                            float dy = event.getY(0) - startY;
                                            if ((float) Math.sqrt(dy * dy + dx * dx) > 40.0f) {
                                                gestureCancelled = true;
                                            }
                                        }

                                        // Each handler follows the pointer at its own
                                        // getActionIndex. Batched history samples are replayed
                                        // oldest first before the current one, and handlers whose
                                        // index exceeds the pointer count are skipped.
                                        int historySize = event.getHistorySize();
                                        for (int i = 0; i < historySize; i++) {
                                            for (ControllerState2 ts : touchHandlers) {
                                                if (ts != null && ts.getActionIndex() < event.getPointerCount()) {
                                                    float[] histCoords = toStreamCoords(view, game.getStreamView(), event.getHistoricalX(ts.getActionIndex(), i), event.getHistoricalY(ts.getActionIndex(), i));
                                                    event.getHistoricalEventTime(i);
                                                    ts.touchMoveEvent((int)histCoords[0], (int)histCoords[1]);
                                                }
                                            }
                                        }

                                        for (ControllerState2 ts : touchHandlers) {
                                            if (ts != null && ts.getActionIndex() < event.getPointerCount()) {
                                                float[] curCoords = toStreamCoords(view, game.getStreamView(), event.getX(ts.getActionIndex()), event.getY(ts.getActionIndex()));
                                                event.getEventTime();
                                                ts.touchMoveEvent((int)curCoords[0], (int)curCoords[1]);
                                            }
                                        }
                                        return true;

                                    default: return false;
                                }
                            }
                        }
                    }
                }
            } else {
                // Mouse and pen path. For a touchscreen-mouse source the primary bit comes from
                // the action: set on DOWN, cleared on UP, and carried over from lastButtons
                // otherwise.
                int buttonIndex = event.getButtonState();

                int changedButtonsInt = 0;
                changedButtonsInt = lastButtons ^ buttonIndex;
                if (inputSource == SOURCE_TOUCHSCREEN_MOUSE) {
                    switch(event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            buttonIndex |= MotionEvent.BUTTON_PRIMARY;
                            break;
                        case MotionEvent.ACTION_UP:
                            buttonIndex &= ~MotionEvent.BUTTON_PRIMARY;
                            break;
                        default:
                            buttonIndex |= (lastButtons & MotionEvent.BUTTON_PRIMARY);
                    }
                    changedButtonsInt = lastButtons ^ buttonIndex;
                }

                // Stylus events go to the pen path first
                if (isStylus(event) && handlePenEvent(view, event)) {
                    // If the pen path declines, because the phase is unmapped or a send returned
                    // -5501, the event is handled as mouse input below.
                    lastButtons = buttonIndex;
                    return true;
                }


                // captured means pointer capture is on, and relative means an uncaptured mouse.
                // Events that are neither fall through to the final return true without updating
                // lastButtons.
                boolean captured = game.getInputCaptureProvider().isCaptured();
                boolean relative = ((!captured && isMouseSource(event)));
                boolean trueMouseMode = ((isMouseSource(event)));


                if (captured || relative) {
                    // Relative motion. In trueMouseMode the deltas drive game.handleTouchMove.
                    // Otherwise game.sendMousePosition is tried first, and if it returns false the
                    // deltas go out as a move-as-position message or a plain relative move,
                    // depending on mouseMoveAsPosition. The content size falls back to 1280×720
                    // without an active view.
                    if (hasScrollAxis(event, relative)) {
                        short deltaX = (short) game.getInputCaptureProvider().getRelativeX(event);
                        short deltaY = (short) game.getInputCaptureProvider().getRelativeY(event);
                        if (deltaX != 0 || deltaY != 0) {
                            if (trueMouseMode) {
                                StreamView streamView = game.getActiveStreamView();
                                int width = streamView != null ? streamView.getContentWidth() : 1280;
                                int height = streamView != null ? streamView.getContentHeight() : 720;
                                game.handleTouchMove(deltaX, deltaY, width, height);
                            } else {

                                StreamView streamView = game.getActiveStreamView();
                                int width = streamView != null ? streamView.getContentWidth() : 1280;
                                int height = streamView != null ? streamView.getContentHeight() : 720;
                                if (!game.sendMousePosition(deltaX, deltaY,
                                        width, height)) {
                                    if (game.getPrefConfig().mouseMoveAsPosition) {
                                        // The move-as-position reference is the view's own width
                                        // and height, not the content size used above.
                                        View activeView = game.getActiveStreamView() != null ? game.getActiveStreamView() : game.getStreamView();
                                        ConfigHolder2 connection = game.connection;
                                        if (connection != null) {
                                            short refWidth = (short) activeView.getWidth();
                                            short refHeight = (short) activeView.getHeight();
                                            if (!connection.stopped) {
                                                MoonBridge.sendMouseMoveAsMousePosition(deltaX, deltaY, refWidth, refHeight);
                                            }
                                        }
                                    } else {
                                        // If that fails, send it as relative mouse movement
                                        ConfigHolder2 connection = game.connection;
                                        if (connection != null)
                                            connection.sendMouseMove(deltaX, deltaY);
                                    }
                                }
                            }
                        }
                    } else if ((inputSource & InputDevice.SOURCE_CLASS_POSITION) != 0) {

                        // This input device specifies absolute mouse coordinates
                        InputDevice dev = event.getDevice();
                        if (dev != null) {
                            InputDevice.MotionRange xRange = dev.getMotionRange(MotionEvent.AXIS_X, inputSource);
                            InputDevice.MotionRange yRange = dev.getMotionRange(MotionEvent.AXIS_Y, inputSource);

                            // An absolute device is used only when both axes start at 0 and both
                            // maxima fit in a short, so the raw X/Y can be sent with the maxima as
                            // the reference size. Example: max 4095 and X 2048 also report 0.5 to
                            // applyTouchMove.
                            if (xRange != null && yRange != null && xRange.getMin() == 0.0f && yRange.getMin() == 0.0f) {
                                int maxX = (int) xRange.getMax();
                                int maxY = (int) yRange.getMax();
                                if (maxX <= Short.MAX_VALUE && maxY <= Short.MAX_VALUE) {
                                    if (trueMouseMode) {
                                        game.sendAbsolutePosition((short) event.getX(), (short) event.getY(), (short) maxX, (short) maxY);
                                    } else {
                                        ConfigHolder2 session = game.getCurrentSession();
                                        if (session != null) {
                                            session.sendMousePosition((short) event.getX(), (short) event.getY(), (short) maxX, (short) maxY);
                                        }
                                    }
                                    if (maxX > 0 && maxY > 0)
                                        game.applyTouchMove((float) event.getX() / (float) maxX, (float) event.getY() / (float) maxY);
                                }
                            }
                        }
                    } else {
                        // For input that is neither relative nor from an absolute device, a pen is
                        // tried once more. Failing that, the first pointer is sent as a position
                        // allowed outside the content.
                        if (handlePenEvent(view, event)) {
                            return true;
                        }
                        sendAbsoluteTouch(this, view, event, trueMouseMode, 4);
                    }


                    // Outside trueMouseMode, the vertical wheel goes through sendMouseScroll and
                    // the horizontal wheel through MoonBridge's high-resolution call, each scaled
                    // by 120.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_SCROLL:
                            short upDownScrollAmount = (short) (event.getAxisValue(MotionEvent.AXIS_VSCROLL) * 120.0f);
                            short leftRightScrollAmount = (short) (event.getAxisValue(MotionEvent.AXIS_HSCROLL) * 120.0f);

                            if (trueMouseMode) {
                                game.sendHighResScroll(upDownScrollAmount, leftRightScrollAmount);
                            } else {
                                ConfigHolder2 connection = game.connection;
                                if (connection != null) {
                                    connection.sendMouseScroll(upDownScrollAmount);
                                }
                                ConfigHolder2 connection1 = game.connection;
                                if (connection1 != null && !connection1.stopped) {
                                    MoonBridge.sendMouseHighResHScroll(leftRightScrollAmount);
                                }
                            }
                            break;
                        default:
                            break;
                    }


                    // Left button changes go through sendMouseButton, so trueMouseMode presses
                    // become key presses and others connection messages. Back and forward are sent
                    // only with mouseNavButtons.
                    if ((changedButtonsInt & MotionEvent.BUTTON_PRIMARY) != 0) {
                        if ((buttonIndex & MotionEvent.BUTTON_PRIMARY) != 0) {
                            iDev = event.getDevice();
                            sendMouseButton(trueMouseMode, (byte) 1, true);
                        } else {
                            iDev = event.getDevice();
                            sendMouseButton(trueMouseMode, (byte) 1, false);
                        }
                    }
                    // Right button: secondary or stylus primary
                    if ((changedButtonsInt & (MotionEvent.BUTTON_SECONDARY | MotionEvent.BUTTON_STYLUS_PRIMARY)) != 0) {
                        if ((buttonIndex & (MotionEvent.BUTTON_SECONDARY | MotionEvent.BUTTON_STYLUS_PRIMARY)) != 0) {
                            iDev = event.getDevice();
                            sendMouseButton(trueMouseMode, (byte) 3, true);
                        } else {
                            iDev = event.getDevice();
                            sendMouseButton(trueMouseMode, (byte) 3, false);
                        }
                    }
                    // Middle button: tertiary or stylus secondary
                    if ((changedButtonsInt & (MotionEvent.BUTTON_TERTIARY | MotionEvent.BUTTON_STYLUS_SECONDARY)) != 0) {
                        if ((buttonIndex & (MotionEvent.BUTTON_TERTIARY | MotionEvent.BUTTON_STYLUS_SECONDARY)) != 0) {
                            iDev = event.getDevice();
                            sendMouseButton(trueMouseMode, (byte) 2, true);
                        } else {
                            iDev = event.getDevice();
                            sendMouseButton(trueMouseMode, (byte) 2, false);
                        }
                    }
                    if (game.getPrefConfig().mouseNavButtons) {
                        if ((changedButtonsInt & MotionEvent.BUTTON_BACK) != 0) {
                            if ((buttonIndex & MotionEvent.BUTTON_BACK) != 0) {
                                iDev = event.getDevice();
                                sendMouseButton(trueMouseMode, (byte) 4, true);
                            } else {
                                iDev = event.getDevice();
                                sendMouseButton(trueMouseMode, (byte) 4, false);
                            }
                        }
                        if ((changedButtonsInt & MotionEvent.BUTTON_FORWARD) != 0) {
                            if ((buttonIndex & MotionEvent.BUTTON_FORWARD) != 0) {
                                iDev = event.getDevice();
                                sendMouseButton(trueMouseMode, (byte) 5, true);
                            } else {
                                iDev = event.getDevice();
                                sendMouseButton(trueMouseMode, (byte) 5, false);
                            }
                        }
                    }
                    // A single stylus or eraser contact also clicks: the stylus presses button 1
                    // and the eraser button 3 on the current session. The down and up positions
                    // and times are recorded for the jitter filter in sendAbsoluteTouch. Finger,
                    // mouse and unknown tools are only logged.
                    if (event.getPointerCount() == 1 && event.getActionIndex() == 0) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                switch (event.getToolType(0)) {
                                    case MotionEvent.TOOL_TYPE_STYLUS:
                                        lastStylusDownTime = event.getEventTime();
                                        float[] downCoords = toStreamCoords(view, game.getActiveStreamView() != null ? game.getActiveStreamView() : game.getStreamView(), event.getX(0), event.getY(0));
                                        lastStylusDownX = downCoords[0];
                                        lastStylusDownY = downCoords[1];
                                        ConfigHolder2 session = game.getCurrentSession();
                                        if (session != null) {
                                            session.sendMouseButtonDown((byte) 1);
                                        }
                                        break;
                                    case MotionEvent.TOOL_TYPE_ERASER:
                                        lastStylusDownTime = event.getEventTime();
                                        downCoords = toStreamCoords(view, game.getActiveStreamView() != null ? game.getActiveStreamView() : game.getStreamView(), event.getX(0), event.getY(0));
                                        lastStylusDownX = downCoords[0];
                                        lastStylusDownY = downCoords[1];
                                        session = game.getCurrentSession();
                                        if (session != null) {
                                            session.sendMouseButtonDown((byte) 3);
                                        }
                                        break;
                                    case MotionEvent.TOOL_TYPE_UNKNOWN:
                                    case MotionEvent.TOOL_TYPE_FINGER:
                                    case MotionEvent.TOOL_TYPE_MOUSE:
                                        logIgnoredStylus(event, "down");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                switch (event.getToolType(0)) {
                                    case MotionEvent.TOOL_TYPE_STYLUS:
                                        lastStylusUpTime = event.getEventTime();
                                        float[] upCoords = toStreamCoords(view, game.getActiveStreamView() != null ? game.getActiveStreamView() : game.getStreamView(), event.getX(0), event.getY(0));
                                        lastStylusUpX = upCoords[0];
                                        lastStylusUpY = upCoords[1];
                                        ConfigHolder2 session = game.getCurrentSession();
                                        if (session != null) {
                                            session.sendMouseButtonUp((byte) 1);
                                        }
                                        break;
                                    case MotionEvent.TOOL_TYPE_ERASER:
                                        lastStylusUpTime = event.getEventTime();
                                        upCoords = toStreamCoords(view, game.getActiveStreamView() != null ? game.getActiveStreamView() : game.getStreamView(), event.getX(0), event.getY(0));
                                        lastStylusUpX = upCoords[0];
                                        lastStylusUpY = upCoords[1];
                                        session = game.getCurrentSession();
                                        if (session != null) {
                                            session.sendMouseButtonUp((byte) 3);
                                        }
                                        break;
                                    case MotionEvent.TOOL_TYPE_UNKNOWN:
                                    case MotionEvent.TOOL_TYPE_FINGER:
                                    case MotionEvent.TOOL_TYPE_MOUSE:
                                        logIgnoredStylus(event, "up");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // lastButtons is stored only here and on the pen and absolute-mode returns, so
                    // change masks compare against the last state that was acted on.
                    lastButtons = buttonIndex;
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Must run before finger touches can be emulated, because touchHandlers entries are null until
     * then. The trackpad contexts receive a StreamInputCallback bound to this handler. Reassigning
     * touchHandlers to the other array selects the other mode without rebuilding anything.
     */
    public final void initTouchHandlers(ConfigHolder2 connection,
                                        StreamView streamView,
                                        StreamPreferences prefConfig) {
        // Initialize both touch mode handlers for dynamic switching
        for (int i = 0; i < 2; i++) {
            mouseHandlers[i] = new AbsoluteTouchContext(connection, i, streamView, prefConfig);
            padHandlers[i] = new TrackpadTouchContext(connection, i, streamView, prefConfig, new StreamInputCallback(5, this));
        }

        // Set active handlers based on current mode
        touchHandlers = !prefConfig.touchscreenTrackpad ? mouseHandlers : padHandlers;
    }

    /**
     * Converts a view position into content-local pixels clamped to the content, 0–1 fractions,
     * and whether the unclamped point was inside. Example: a stream view at x 100 with scale 2,
     * content left 0 and width 1000; a touch at x 600 maps to (600−100)/2 = 250 px, a fraction of
     * 0.25.
     */
    public final MappedPoint mapToStreamPoint(View view, StreamView streamView, float x, float y) {
        boolean directTouch = view == streamView;
        Game game = this.game;
        // When audioOutput is active and the touch came from another view, the position is first
        // rescaled from that view's size to the stream view's size. The real display size stands
        // in when the view is unmeasured. The point is then treated as direct, which skips the
        // translation and scale step below.
        if (game.audioOutput != null && game.audioOutput.isActive() && !directTouch) {
            int viewW;
            int viewH;

            if (view.getWidth() > 0 && view.getHeight() > 0) {
                viewW = view.getWidth();
                viewH = view.getHeight();
            } else {
                Point point = new Point();
                game.getWindowManager().getDefaultDisplay().getRealSize(point);
                viewW = point.x < 1 ? 1 : point.x;
                viewH = point.y < 1 ? 1 : point.y;
            }

            int streamW = streamView.getWidth();
            x = (x * (streamW < 1 ? 1 : streamW)) / viewW;

            int streamH = streamView.getHeight();
            y = (y * (streamH < 1 ? 1 : streamH)) / viewH;

            directTouch = true;
        }

        float tx = streamView.getX();
        float ty = streamView.getY();
        float scaleX = streamView.getScaleX();
        float scaleY = streamView.getScaleY();
        int contentLeft = streamView.getContentLeft();
        int contentTop = streamView.getContentTop();
        int contentWidth = streamView.getContentWidth();
        int contentHeight = streamView.getContentHeight();

        float mappedX;
        float mappedY;
        // Undoing the view's translation and scale is skipped for zero, infinite or NaN scales;
        // the abs ≤ MAX_VALUE test fails for both infinity and NaN.
        if (!directTouch && Math.abs(scaleX) <= Float.MAX_VALUE && scaleX != 0.0f && Math.abs(scaleY) <= Float.MAX_VALUE && scaleY != 0.0f) {
            mappedX = (x - tx) / scaleX;
            mappedY = (y - ty) / scaleY;
        } else {
            mappedX = x;
            mappedY = y;
        }

        // Sizes are at least 1 so the fractions never divide by zero. inside is computed before
        // clamping so callers can reject points outside the content.
        float width = contentWidth < 1 ? 1 : contentWidth;
        float height = contentHeight < 1 ? 1 : contentHeight;
        float localX = mappedX - contentLeft;
        float localY = mappedY - contentTop;
        boolean inside = localX >= 0.0f && localX <= width && localY >= 0.0f && localY <= height;
        localX = ClampKt.clamp(localX, 0.0f, width);
        localY = ClampKt.clamp(localY, 0.0f, height);

        return new MappedPoint(localX, localY, ClampKt.clamp(localX / width, 0.0f, 1.0f),
                ClampKt.clamp(localY / height, 0.0f, 1.0f), inside);
    }

    /**
     * Clears the gesture together with its start time and peak finger count, so a new gesture
     * cannot inherit a stale maxPointers.
     */
    public final void resetGestureState() {
        GestureState gestureState = this.gestureState;
        gestureState.active = false;
        gestureState.moved = false;
        gestureState.pointerCount = 0;
        gestureState.centerX = 0.0f;
        gestureState.centerY = 0.0f;
        gestureState.spread = 0.0f;
        gestureStartTime = 0L;
        maxPointers = 0;
    }

    /**
     * trueMouseMode presses go through game.setKeyPressed. Others go straight to the connection
     * and are dropped when none exists.
     */
    public final void sendMouseButton(boolean trueMouseMode, byte button, boolean isDown) {
        if (trueMouseMode) {
            game.setKeyPressed(button, isDown);
            return;
        }
        ConfigHolder2 connection = game.connection;
        if (isDown) {
            if (connection != null)
                connection.sendMouseButtonDown(button);
        }
        else {
            if (connection != null)
                connection.sendMouseButtonUp(button);
        }
    }

    /**
     * Sends pen input for stylus and eraser pointers and returns whether it was handled. On MOVE
     * each pen pointer is sent and finger pointers are skipped; the result is false if none was a
     * pen or any send returned -5501. CANCEL sends one cancel-all pen message. Other actions use
     * only the action pointer and return false if it is not a pen, so dispatchMotion treats the
     * event as mouse input.
     */
    public final boolean handlePenEvent(View view, MotionEvent event) {
        byte eventType = mapActionToPhase(event);
        if (eventType >= 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int count = event.getPointerCount();
                boolean handled = false;
                for (int i = 0; i < count; i++) {
                    byte toolType;
                    switch (event.getToolType(i)) {
                        case MotionEvent.TOOL_TYPE_STYLUS:   toolType = LI_TOOL_TYPE_PEN; break;
                        case MotionEvent.TOOL_TYPE_ERASER:   toolType = LI_TOOL_TYPE_ERASER; break;
                        default: continue;
                    }
                    if (game.getPrefConfig().touchPassthrough) {
                        PointerSession session = penSessions.get(event.getPointerId(i));
                        if (session != null) session.update(event, i);
                    }
                    if (!sendPenEvent(view, event, eventType, toolType, i)) return false;
                    handled = true;
                }
                return handled;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                ConfigHolder2 connection = game.connection;
                // No connection counts as handled. A stopped connection makes the result -5501 and
                // so false.
                if (connection == null) {
                    return true;
                }
                int result = !connection.stopped ?
                    MoonBridge.sendPenEvent(TOUCH_EVENT_CANCEL_ALL, LI_TOOL_TYPE_UNKNOWN,
                        (byte) 0, 0f, 0f, 0f, 0f, 0f, (short) -1, LI_TILT_UNKNOWN) : -5501;
                return result != -5501;
            }

            byte toolType;
            switch (event.getToolType(event.getActionIndex())) {
                case MotionEvent.TOOL_TYPE_STYLUS:   toolType = LI_TOOL_TYPE_PEN; break;
                case MotionEvent.TOOL_TYPE_ERASER:   toolType = LI_TOOL_TYPE_ERASER; break;
                default: return false;
            }
            // With touchPassthrough, pen sessions follow the pointer's life: created on down or
            // hover enter, removed on up or hover exit, and updated on hover move.
            if (game.getPrefConfig().touchPassthrough) {
                int idx = event.getActionIndex();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_HOVER_ENTER:
                        PointerSession session = new PointerSession(event);
                        penSessions.put(session.pointerId, session);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        penSessions.remove(event.getPointerId(idx));
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE:
                        PointerSession s = penSessions.get(event.getPointerId(idx));
                        if (s != null) s.update(event, idx);
                        break;
                }
            }
            return sendPenEvent(view, event, eventType, toolType, event.getActionIndex());
        }
        return false;
    }

    /**
     * Sends finger contacts straight to the host as touch messages. It returns false for unmapped
     * actions or a -5501 send result, and dispatchMotion then falls back to the emulated handlers.
     * It also tracks taps: a down that brings the count to tapPointerCount stamps lastTapTime, and
     * an ACTION_UP within 300 ms of that stamp calls onThreeFingerTap.
     */
    public final boolean handleTouchEvent(View view, MotionEvent event) {
        byte eventType = mapActionToPhase(event);
        if (eventType >= 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int count = event.getPointerCount();
                for (int i = 0; i < count; i++) {
                    if (game.getPrefConfig().touchPassthrough) {
                        PointerSession session = penSessions.get(event.getPointerId(i));
                        if (session != null) session.update(event, i);
                    }
                    // Stops at the first pointer whose send fails, leaving the later pointers of
                    // this event unsent.
                    if (!sendTouchPointer(view, event, eventType, i)) return false;
                }
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                ConfigHolder2 connection = game.connection;
                if (connection == null) {
                    return true;
                }
                int result = !connection.stopped ?
                    MoonBridge.sendTouchEvent(TOUCH_EVENT_CANCEL_ALL, 0, 0f, 0f, 0f, 0f, 0f, (short) -1) : -5501;
                return result != -5501;
            }

            int idx = event.getActionIndex();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (game.getPrefConfig().touchPassthrough) {
                        PointerSession session = new PointerSession(event);
                        penSessions.put(session.pointerId, session);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: the count reaches tapPointerCount at 5000 and the last finger lifts
                    // at 5200. Since 200 < 300, the tap fires, and the lift is still sent to the
                    // host afterwards.
                    if (event.getEventTime() - lastTapTime < 300) {
                        game.onThreeFingerTap();
                    }
                    if (game.getPrefConfig().touchPassthrough) {
                        penSessions.remove(event.getPointerId(idx));
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() == game.getPrefConfig().tapPointerCount) {
                        lastTapTime = event.getEventTime();
                    }
                    if (game.getPrefConfig().touchPassthrough) {
                        PointerSession session = new PointerSession(event);
                        penSessions.put(session.pointerId, session);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (game.getPrefConfig().touchPassthrough) {
                        penSessions.remove(event.getPointerId(idx));
                    }
                    break;
            }

            return sendTouchPointer(view, event, eventType, idx);
        }
        return false;
    }

    /**
     * Gives the classifier its own phase enum; hover, scroll and button actions all become OTHER.
     */
    public static PointerPhase toPointerPhase(int actionMasked) {
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:         return PointerPhase.DOWN;
            case MotionEvent.ACTION_UP:           return PointerPhase.UP;
            case MotionEvent.ACTION_MOVE:         return PointerPhase.MOVE;
            case MotionEvent.ACTION_CANCEL:       return PointerPhase.CANCEL;
            case MotionEvent.ACTION_POINTER_DOWN: return PointerPhase.POINTER_DOWN;
            case MotionEvent.ACTION_POINTER_UP:   return PointerPhase.POINTER_UP;
            default:                              return PointerPhase.OTHER;
        }
    }

    /**
     * Releases on connection every mouse button the last mouse event left down (left 1, middle 2,
     * right 3, back 4, forward 5), so nothing stays pressed on the host.
     */
    public final void releaseButtons(ConfigHolder2 connection) {
        // lastButtons is cleared even without a connection, so the next event compares its buttons
        // against none held. Example: held 0x3 (primary and secondary) sends ups for buttons 1 and
        // 3.
        int held = lastButtons;
        lastButtons = 0;
        if (connection == null) {
            return;
        }
        if ((held & MotionEvent.BUTTON_PRIMARY) != 0) connection.sendMouseButtonUp((byte) 1);
        if ((held & MotionEvent.BUTTON_TERTIARY) != 0) connection.sendMouseButtonUp((byte) 2);
        if ((held & MotionEvent.BUTTON_SECONDARY) != 0) connection.sendMouseButtonUp((byte) 3);
        if ((held & MotionEvent.BUTTON_BACK) != 0) connection.sendMouseButtonUp((byte) 4);
        if ((held & MotionEvent.BUTTON_FORWARD) != 0) connection.sendMouseButtonUp((byte) 5);
    }

    /**
     * Abandons every touch, pen and touchpad contact and all two-finger, tap and gesture state.
     * The set removes duplicates because touchHandlers is the same array as mouseHandlers or
     * padHandlers, so each context is canceled once. resetHover raises hoverState.discarding,
     * which makes dispatchMotion swallow the rest of the current touch.
     */
    public final void resetInput(boolean resetHover) {
        // Collect all active ControllerStates and cancel them
        Set<ControllerState2> allStates = new LinkedHashSet<>();
        for (ControllerState2 h : touchHandlers)  { if (h != null) allStates.add(h); }
        for (ControllerState2 h : mouseHandlers)  { if (h != null) allStates.add(h); }
        for (ControllerState2 h : padHandlers)    { if (h != null) allStates.add(h); }
        for (ControllerState2 cs : allStates) {
            cs.cancelTouch();
        }
        clearPenSessions();
        pointerTracker.cancelAll(game.connection);

        twoFingerStartTime = 0;
        lastTouchTime = 0;
        dragPending = false;
        gestureCancelled = false;
        startX = 0;
        startY = 0;
        lastTapTime = 0;

        resetGestureState();
        if (resetHover) {
            hoverState.discarding = true;
        }
    }
}
