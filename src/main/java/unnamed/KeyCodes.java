package unnamed;

import android.view.KeyEvent;

/**
 * Android key codes to the host's virtual-key codes. The stream tags a virtual key with 0x8000,
 * as sendKeyPress does.
 */
public final class KeyCodes {
    private static final int[] TABLE = new int[KeyEvent.getMaxKeyCode() + 1];

    private static void map(int androidKey, int virtualKey) {
        TABLE[androidKey] = virtualKey;
    }

    static {
        for (int i = 0; i <= 9; i++) {
            map(KeyEvent.KEYCODE_0 + i, 0x30 + i);
            map(KeyEvent.KEYCODE_NUMPAD_0 + i, 0x60 + i);
        }
        for (int i = 0; i < 26; i++) {
            map(KeyEvent.KEYCODE_A + i, 0x41 + i);
        }
        for (int i = 0; i < 12; i++) {
            map(KeyEvent.KEYCODE_F1 + i, 0x70 + i);
        }
        map(KeyEvent.KEYCODE_DEL, 0x08);
        map(KeyEvent.KEYCODE_TAB, 0x09);
        map(KeyEvent.KEYCODE_ENTER, 0x0D);
        map(KeyEvent.KEYCODE_NUMPAD_ENTER, 0x0D);
        map(KeyEvent.KEYCODE_SHIFT_LEFT, 0xA0);
        map(KeyEvent.KEYCODE_SHIFT_RIGHT, 0xA1);
        map(KeyEvent.KEYCODE_CTRL_LEFT, 0xA2);
        map(KeyEvent.KEYCODE_CTRL_RIGHT, 0xA3);
        map(KeyEvent.KEYCODE_ALT_LEFT, 0xA4);
        map(KeyEvent.KEYCODE_ALT_RIGHT, 0xA5);
        map(KeyEvent.KEYCODE_META_LEFT, 0x5B);
        map(KeyEvent.KEYCODE_META_RIGHT, 0x5C);
        map(KeyEvent.KEYCODE_BREAK, 0x13);
        map(KeyEvent.KEYCODE_CAPS_LOCK, 0x14);
        map(KeyEvent.KEYCODE_ESCAPE, 0x1B);
        map(KeyEvent.KEYCODE_SPACE, 0x20);
        map(KeyEvent.KEYCODE_PAGE_UP, 0x21);
        map(KeyEvent.KEYCODE_PAGE_DOWN, 0x22);
        map(KeyEvent.KEYCODE_MOVE_END, 0x23);
        map(KeyEvent.KEYCODE_MOVE_HOME, 0x24);
        map(KeyEvent.KEYCODE_DPAD_LEFT, 0x25);
        map(KeyEvent.KEYCODE_DPAD_UP, 0x26);
        map(KeyEvent.KEYCODE_DPAD_RIGHT, 0x27);
        map(KeyEvent.KEYCODE_DPAD_DOWN, 0x28);
        map(KeyEvent.KEYCODE_SYSRQ, 0x2C);
        map(KeyEvent.KEYCODE_INSERT, 0x2D);
        map(KeyEvent.KEYCODE_FORWARD_DEL, 0x2E);
        map(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0x6A);
        map(KeyEvent.KEYCODE_NUMPAD_ADD, 0x6B);
        map(KeyEvent.KEYCODE_NUMPAD_COMMA, 0x6C);
        map(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 0x6D);
        map(KeyEvent.KEYCODE_NUMPAD_DOT, 0x6E);
        map(KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0x6F);
        map(KeyEvent.KEYCODE_NUM_LOCK, 0x90);
        map(KeyEvent.KEYCODE_SCROLL_LOCK, 0x91);
        map(KeyEvent.KEYCODE_SEMICOLON, 0xBA);
        map(KeyEvent.KEYCODE_EQUALS, 0xBB);
        map(KeyEvent.KEYCODE_PLUS, 0xBB);
        map(KeyEvent.KEYCODE_COMMA, 0xBC);
        map(KeyEvent.KEYCODE_MINUS, 0xBD);
        map(KeyEvent.KEYCODE_PERIOD, 0xBE);
        map(KeyEvent.KEYCODE_SLASH, 0xBF);
        map(KeyEvent.KEYCODE_GRAVE, 0xC0);
        map(KeyEvent.KEYCODE_LEFT_BRACKET, 0xDB);
        map(KeyEvent.KEYCODE_BACKSLASH, 0xDC);
        map(KeyEvent.KEYCODE_RIGHT_BRACKET, 0xDD);
        map(KeyEvent.KEYCODE_APOSTROPHE, 0xDE);
        map(KeyEvent.KEYCODE_MENU, 0x5D);
        map(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0xB3);
        map(KeyEvent.KEYCODE_MEDIA_NEXT, 0xB0);
        map(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0xB1);
        map(KeyEvent.KEYCODE_MEDIA_STOP, 0xB2);
    }

    private KeyCodes() {
    }

    /** The host virtual key of an Android key code, 0 when it has none. */
    public static int translate(int androidKeyCode) {
        if (androidKeyCode < 0 || androidKeyCode >= TABLE.length) {
            return 0;
        }
        return TABLE[androidKeyCode];
    }

    /** The tagged host key to press for an Android key code, 0 when it has none. */
    public static short forPress(int androidKeyCode) {
        int virtualKey = translate(androidKeyCode);
        return virtualKey == 0 ? 0 : (short) (virtualKey | 0x8000);
    }

    /** The tagged host key to release for an Android key code (the same key as forPress). */
    public static short forRelease(int androidKeyCode) {
        return forPress(androidKeyCode);
    }
}
