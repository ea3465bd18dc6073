package unnamed;

import com.limelight.Game;

/**
 * Callbacks that Game's helpers invoke. Kind 0: the notification card changed, so the overlays'
 * visibility is worked out again. 1: makes Game's cursor state flow (ConnectionMonitor's lazy
 * value). 2: the bindings helper's callback, which re-applies the stream layout. 5: a region
 * recovery ACK waits for its frame (Game.gestureDetector), and on it the frozen image goes.
 * 6: an extend display started, so the stream layout is refreshed.
 */
public final class ActionCallback implements GestureDetector2 {
    public final int kind;
    public final Game game;

    public ActionCallback(int kind, Game game) {
        this.kind = kind;
        this.game = game;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                game.updateOverlayVisibility();
                return Success.INSTANCE;
            case 1:
                return new CursorStateFlow();
            case 5:
                game.clearStreamImage();
                return Success.INSTANCE;
            default:
                game.refreshStreamLayout();
                return Success.INSTANCE;
        }
    }
}
