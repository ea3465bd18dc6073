package unnamed;

import android.view.MotionEvent;

import com.limelight.nvstream.jni.MoonBridge;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Sends a captured touchpad's contacts to the host as touchpad events: positions and pressure as
 * 0..1 fractions of the pad's ranges, with the pad's physical size in millimetres. activePointers
 * holds the ids of the contacts the host believes are down.
 */
public final class TouchpadPassthrough {
    public static final byte EVENT_DOWN = 1;
    public static final byte EVENT_UP = 2;
    public static final byte EVENT_MOVE = 3;
    public static final byte EVENT_CANCEL = 4;
    public static final byte EVENT_CANCEL_ALL = 7;

    /** One contact of one touchpad event. */
    public static final class Contact {
        public final byte eventType;
        public final int pointerId;
        public final float x;
        public final float y;
        public final float pressure;
        public final float contactMajor;
        public final float contactMinor;

        public Contact(byte eventType, int pointerId, float x, float y, float pressure, float contactMajor, float contactMinor) {
            this.eventType = eventType;
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
            this.pressure = pressure;
            this.contactMajor = contactMajor;
            this.contactMinor = contactMinor;
        }
    }

    public final LinkedHashSet<Integer> activePointers = new LinkedHashSet<>();
    public short physicalWidth;
    public short physicalHeight;
    public short sequence;

    /**
     * Adds the contact at pointerIndex, read from the history sample historyIndex, or from the
     * current sample when historyIndex is null.
     */
    public static void addPointer(ArrayList list, MotionEvent event, TouchpadInfo info, int pointerIndex,
                                  byte eventType, Integer historyIndex) {
        float rawX;
        float rawY;
        float rawPressure;
        float major;
        float minor;
        if (historyIndex == null) {
            rawX = event.getX(pointerIndex);
            rawY = event.getY(pointerIndex);
            rawPressure = event.getPressure(pointerIndex);
            major = event.getTouchMajor(pointerIndex);
            minor = event.getTouchMinor(pointerIndex);
        } else {
            int h = historyIndex;
            rawX = event.getHistoricalX(pointerIndex, h);
            rawY = event.getHistoricalY(pointerIndex, h);
            rawPressure = event.getHistoricalPressure(pointerIndex, h);
            major = event.getHistoricalTouchMajor(pointerIndex, h);
            minor = event.getHistoricalTouchMinor(pointerIndex, h);
        }
        float pressure = info.pressureRange != null
                ? TouchpadInfo.normalize(info.pressureRange, rawPressure)
                : ClampKt.clamp(rawPressure, 0f, 1f);
        // Contact sizes are given as fractions of the pad's width.
        float xSpan = info.xRange.getMax() - info.xRange.getMin();
        float contactMajor = xSpan > 0f ? ClampKt.clamp(major / xSpan, 0f, 1f) : 0f;
        float contactMinor = xSpan > 0f ? ClampKt.clamp(minor / xSpan, 0f, 1f) : 0f;
        list.add(new Contact(eventType, event.getPointerId(pointerIndex),
                TouchpadInfo.normalize(info.xRange, rawX), TouchpadInfo.normalize(info.yRange, rawY),
                pressure, contactMajor, contactMinor));
    }

    /** Every contact of one sample as a move. */
    public static ArrayList collectPointers(MotionEvent event, TouchpadInfo info, Integer historyIndex) {
        int count = event.getPointerCount();
        ArrayList list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            addPointer(list, event, info, i, EVENT_MOVE, historyIndex);
        }
        return list;
    }

    /** Sends one contact going down or up. A lift flagged as cancelled is sent as a cancel. */
    public boolean sendPointerChange(ConfigHolder2 connection, MotionEvent event, TouchpadInfo info,
                                     int pointerIndex, boolean down, byte buttons) {
        byte type = down ? EVENT_DOWN
                : (event.getFlags() & MotionEvent.FLAG_CANCELED) != 0 ? EVENT_CANCEL : EVENT_UP;
        ArrayList list = new ArrayList(1);
        addPointer(list, event, info, pointerIndex, type, null);
        return sendPointers(connection, list, buttons);
    }

    /** Sends the contacts in order; false when the connection refused one. */
    public boolean sendPointers(ConfigHolder2 connection, ArrayList items, byte buttons) {
        if (connection == null || connection.stopped) {
            return false;
        }
        for (Object item : items) {
            Contact c = (Contact) item;
            int result = MoonBridge.sendTouchpadEvent(c.eventType, c.pointerId, c.x, c.y, c.pressure,
                    c.contactMajor, c.contactMinor, physicalWidth, physicalHeight, sequence++, buttons);
            if (result == -5501) {
                return false;
            }
        }
        return true;
    }

    /** Lifts every contact the host holds; nothing is sent when none is down. */
    public void cancelAll(ConfigHolder2 connection) {
        if (activePointers.isEmpty()) {
            return;
        }
        activePointers.clear();
        if (connection != null && !connection.stopped) {
            MoonBridge.sendTouchpadEvent(EVENT_CANCEL_ALL, 0, 0f, 0f, 0f, 0f, 0f,
                    physicalWidth, physicalHeight, sequence++, (byte) 0);
        }
    }
}
