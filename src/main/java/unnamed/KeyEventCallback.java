package unnamed;

/**
 * Sends one key for its owner, by kind. Kind 2: the owner is a SecondScreenPanel2 and the Android
 * key goes to its game's keyboard.
 */
public final class KeyEventCallback {
    public final int kind;
    public final Object target;

    public KeyEventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public boolean send(short keyCode, Boolean down) {
        if (kind == 2) {
            com.limelight.Game game = ((SecondScreenPanel2) target).game;
            if (game.inputListenerHelper == null) {
                return false;
            }
            return game.getKeyboardInputHandler().sendKey(down, keyCode) == 0;
        }
        return false;
    }
}
