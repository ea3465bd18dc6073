package unnamed;

import com.limelight.Game;

/**
 * UI-thread part of a connection termination: the stream state is reset with the scale that was
 * in effect before the resolution was reduced.
 */
public final class ModeSwitchTask implements Runnable {
    public final Game game;
    public final float scale;

    public ModeSwitchTask(Game game, float scale) {
        this.game = game;
        this.scale = scale;
    }

    @Override
    public final void run() {
        if (!game.isFinishing() && !game.isDestroyed()) {
            game.resetStreamState(scale, true);
        }
    }
}
