package unnamed;

import android.view.InputDevice;
import android.view.MotionEvent;

/** Contact measures the stream's touch and pen events carry. */
public final class TouchGeometry {
    /** No rotation known. */
    public static final short ROTATION_UNKNOWN = (short) 0xFFFF;

    private TouchGeometry() {
    }

    /** Pressure of one pointer, 0..1. */
    public static float pressure(MotionEvent event, int pointerIndex) {
        return ClampKt.clamp(event.getPressure(pointerIndex), 0f, 1f);
    }

    /**
     * The contact's rotation in whole degrees clockwise from up, 0..359, or ROTATION_UNKNOWN when
     * the device reports no orientation. Example: an orientation of -π/2 gives 270.
     */
    public static short rotation(MotionEvent event, int pointerIndex) {
        InputDevice device = event.getDevice();
        if (device == null || device.getMotionRange(MotionEvent.AXIS_ORIENTATION, event.getSource()) == null) {
            return ROTATION_UNKNOWN;
        }
        int degrees = (int) Math.toDegrees(event.getOrientation(pointerIndex));
        return (short) Math.floorMod(degrees, 360);
    }

    /** Length of a vector. */
    public static float magnitude(float[] vector) {
        double sum = 0;
        for (float v : vector) {
            sum += (double) v * v;
        }
        return (float) Math.sqrt(sum);
    }
}
