package unnamed;

import com.limelight.Game;

/** The host's render size changed: the stream surface is sized for it (on the UI thread). */
public final class RenderSizeTask implements Runnable {
    public final Game game;
    public final int width;
    public final int height;
    public final boolean landscape;

    public RenderSizeTask(Game game, int width, int height, boolean landscape) {
        this.game = game;
        this.width = width;
        this.height = height;
        this.landscape = landscape;
    }

    @Override
    public void run() {
        if (!game.isFinishing() && !game.isDestroyed() && game.streamView != null) {
            game.updateSurfaceSize(width, height, false);
        }
    }
}
