package unnamed;

import android.view.inputmethod.EditorInfo;

import com.limelight.Game;

/**
 * An IME action for the stream, by kind. Kind 0 moves the host cursor left value times (text
 * committed after the IME's cursor). Kind 1 performs editor action value: Tab for "next", Enter
 * for the others.
 */
public final class ListenerAction implements GestureDetector2 {
    public final InputListener listener;
    public final int value;
    public final int kind;

    public ListenerAction(InputListener listener, int value, int kind) {
        this.listener = listener;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Game game = (Game) listener;
        ConfigHolder2 connection = game.connection;
        if (connection == null || !game.streamActive) {
            return Boolean.FALSE;
        }
        if (kind == 0) {
            int steps = ClampKt.clamp(value, 0, 256);
            for (int i = 0; i < steps; i++) {
                // Android key code 21 is DPAD_LEFT.
                if (!listener.canSendInput(connection, 21)) {
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }
        int action = value & EditorInfo.IME_MASK_ACTION;
        // Android key codes: 61 is TAB, 66 is ENTER.
        int keyCode = action == EditorInfo.IME_ACTION_NEXT ? 61 : 66;
        return listener.canSendInput(connection, keyCode) ? Boolean.TRUE : Boolean.FALSE;
    }
}
