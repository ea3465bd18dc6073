package unnamed;

import com.limelight.Game;

/**
 * Runs on the animation frame after a fence completed: while the connection and renderer are
 * still the stream's, the frozen recovery frame is removed, input resumes and the fence callback,
 * if any, is told.
 */
public final class FenceFinishTask implements Runnable {
    public final long dispatchTime;
    public final Game game;
    public final ConfigHolder2 connection;
    public final ConnectionSession renderer;
    public final long sequence;
    public final FrameFenceCallback callback;

    public FenceFinishTask(long dispatchTime, Game game, ConfigHolder2 connection, ConnectionSession renderer, long sequence,
            FrameFenceCallback callback) {
        this.dispatchTime = dispatchTime;
        this.game = game;
        this.connection = connection;
        this.renderer = renderer;
        this.sequence = sequence;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (game.connection != connection || game.fenceRenderer != renderer || game.isFinishing() || game.isDestroyed()) {
            return;
        }
        game.lastRenderedSeq = sequence;
        game.clearStreamImage();
        game.inputPaused = false;
        if (callback != null) {
            callback.onFenceFinished(sequence);
        }
    }
}
