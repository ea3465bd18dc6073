package unnamed;

import com.limelight.Game;

/** Kind 1: applies the window's HDR colour mode and brightness for the stream's HDR state. */
public final class HdrUiTask implements Runnable {
    public final Game game;
    public final boolean enabled;
    public final int kind;

    public HdrUiTask(Game game, boolean enabled, int kind) {
        this.game = game;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!game.isFinishing() && !game.isDestroyed()) {
            Game.applyHdrColorMode(game, enabled);
        }
    }
}
