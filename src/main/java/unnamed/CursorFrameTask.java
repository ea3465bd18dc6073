package unnamed;

import com.limelight.Game;

/** Kind 0, posted for the next animation frame: the cursor overlay draws the cursor for that frame. */
public final class CursorFrameTask implements Runnable {
    public final Game game;
    public final long when;
    public final int kind;

    public CursorFrameTask(Game game, long when, int kind) {
        this.game = game;
        this.when = when;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (game.cursorServiceManager != null && !game.isDestroyed()) {
            game.getCursorServiceManager().onFrame(when);
        }
    }
}
