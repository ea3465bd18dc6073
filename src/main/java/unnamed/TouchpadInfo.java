package unnamed;

import android.view.InputDevice;

/** The axis ranges of a touchpad and its physical size in millimetres. */
public final class TouchpadInfo {
    public final InputDevice.MotionRange xRange;
    public final InputDevice.MotionRange yRange;
    public final InputDevice.MotionRange pressureRange;
    public final short physicalWidth;
    public final short physicalHeight;

    public TouchpadInfo(InputDevice.MotionRange xRange, InputDevice.MotionRange yRange,
                        InputDevice.MotionRange pressureRange, short physicalWidth, short physicalHeight) {
        this.xRange = xRange;
        this.yRange = yRange;
        this.pressureRange = pressureRange;
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
    }

    /** A raw axis value as a 0..1 fraction of its range. */
    public static float normalize(InputDevice.MotionRange range, float value) {
        float span = range.getMax() - range.getMin();
        if (span <= 0f) {
            return 0f;
        }
        return ClampKt.clamp((value - range.getMin()) / span, 0f, 1f);
    }
}
