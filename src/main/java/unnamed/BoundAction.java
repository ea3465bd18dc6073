package unnamed;

import android.view.KeyEvent;

import com.limelight.Game;

/**
 * A key event bound to its handler, by kind. Kind 18: a key the IME sends to the stream goes
 * through the game's keyboard handler like a hardware key.
 */
public final class BoundAction implements GestureDetector2 {
    public final Object value;
    public final int kind;
    public final Object target;

    public BoundAction(Object value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (kind == 18) {
            KeyEvent event = (KeyEvent) value;
            InputDeviceHelper keyboard = ((Game) target).getKeyboardInputHandler();
            boolean handled;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    handled = keyboard.handleKeyDown(event);
                    break;
                case KeyEvent.ACTION_UP:
                    handled = keyboard.handleKeyUp(event);
                    break;
                default:
                    handled = keyboard.handleKeyMultiple(event);
                    break;
            }
            return handled ? Boolean.TRUE : Boolean.FALSE;
        }
        return Boolean.FALSE;
    }
}
