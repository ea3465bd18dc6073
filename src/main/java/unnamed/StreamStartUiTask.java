package unnamed;

import android.view.WindowManager;

import com.limelight.Game;

/**
 * The UI side of a stream that started, for its connection only. Kind 1: the stream counts as
 * connected and live, the screen stays on and picture-in-picture may start on its own. Kind 2:
 * input goes live, with the pointer captured unless the native mouse pointer is preferred, and the
 * keyboard gamepad mapping on (Game.releaseInput is the counterpart).
 */
public final class StreamStartUiTask implements Runnable {
    public final StreamStartHandler handler;
    public final ConfigHolder2 connection;
    public final int kind;

    public StreamStartUiTask(StreamStartHandler handler, ConfigHolder2 connection, int kind) {
        this.handler = handler;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        Game game = handler.game;
        if (!game.isActiveInput(connection)) {
            return;
        }
        if (kind == 1) {
            game.connecting = false;
            game.connected = true;
            game.connectionEstablished = true;
            game.streamActive = true;
            game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            game.updatePictureInPictureParams();
        } else {
            game.inputActive = true;
            game.getKeyboardGamepadMapper().setEnabled(true);
            game.setPointerCapture(!game.getPrefConfig().nativeMousePointer);
        }
    }
}
