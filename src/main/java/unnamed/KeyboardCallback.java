package unnamed;

import com.limelight.Game;

/** The on-screen keyboard's keys and text, sent to the stream like hardware keys. */
public final class KeyboardCallback {
    public final Game game;

    public KeyboardCallback(Game game) {
        this.game = game;
    }

    /** An Android key code going down or up; false when the host did not get it. */
    public boolean onKey(short keyCode, boolean down) {
        if (game.inputListenerHelper == null) {
            return false;
        }
        return game.getKeyboardInputHandler().sendKey(down, keyCode) == 0;
    }
}
