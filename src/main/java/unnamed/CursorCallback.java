package unnamed;

import com.limelight.Game;

/** Told when the host cursor moved, so the next drawn frame places the cursor view. */
public final class CursorCallback implements Runnable {
    public final Game game;

    public CursorCallback(Game game) {
        this.game = game;
    }

    @Override
    public final void run() {
        game.scheduleCursorFrame();
    }
}
