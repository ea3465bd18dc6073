package unnamed;

import android.view.KeyEvent;

/** The modifier keys held on the keyboards, as the host's modifier bits. */
public final class InputDeviceTracker {
    public static final int SHIFT = 0x01;
    public static final int CTRL = 0x02;
    public static final int ALT = 0x04;
    public static final int META = 0x08;

    public int modifiers;

    /** The modifier bit of an Android key code, 0 for other keys. */
    public static int modifierOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return SHIFT;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return CTRL;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return ALT;
            case KeyEvent.KEYCODE_META_LEFT:
            case KeyEvent.KEYCODE_META_RIGHT:
                return META;
            default:
                return 0;
        }
    }

    /** Records a key going down or up; returns the modifiers to send with it. */
    public int update(int keyCode, boolean down) {
        int bit = modifierOf(keyCode);
        if (bit != 0) {
            modifiers = down ? modifiers | bit : modifiers & ~bit;
        }
        return modifiers;
    }
}
