package unnamed;

import android.view.InputDevice;

/** Sizes read from input device axis ranges. */
public final class MotionRanges {
    private MotionRanges() {
    }

    /**
     * The physical length of an axis in millimetres: its span divided by its resolution (units
     * per millimetre). A device that reports no resolution gets defaultMm.
     */
    public static float physicalSize(InputDevice.MotionRange range, int defaultMm) {
        float resolution = range.getResolution();
        if (resolution <= 0f) {
            return defaultMm;
        }
        return (range.getMax() - range.getMin()) / resolution;
    }
}
