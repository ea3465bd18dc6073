package unnamed;

import android.view.Display;
import android.view.WindowManager;

/** Turns events to bytes for a transport (its owner encodes them); also window and buffer helpers. */
public class WindowUtils {
    public final Object owner;

    public WindowUtils(Object owner) {
        this.owner = owner;
    }

    public static Display.Mode asMode(Object mode) {
        return (Display.Mode) mode;
    }

    /** Sets how the window uses the display cutout (LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*). */
    public static void setCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }

    public static void outputTooShort(String message) {
        throw new IllegalArgumentException(message);
    }
}
