package unnamed;

import com.limelight.Game;

/**
 * A custom key of the on-screen keyboard: its Android key codes are pressed in order and released
 * in reverse, so a combination like Ctrl+Shift+Esc reaches the host as one shortcut.
 */
public final class CustomKeyListener {
    public final Game game;

    public CustomKeyListener(Game game) {
        this.game = game;
    }

    public boolean onCustomKey(short[] keyCodes) {
        if (game.inputListenerHelper == null) {
            return false;
        }
        InputDeviceHelper keyboard = game.getKeyboardInputHandler();
        boolean sent = true;
        for (short keyCode : keyCodes) {
            sent &= keyboard.sendKey(true, keyCode) == 0;
        }
        for (int i = keyCodes.length - 1; i >= 0; i--) {
            sent &= keyboard.sendKey(false, keyCodes[i]) == 0;
        }
        return sent;
    }
}
