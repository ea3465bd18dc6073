package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.limelight.Game;

/**
 * A restart of the stream view's input connection that stopStreaming left pending: if no newer
 * stream id came since, the input method is asked for a fresh connection.
 */
public final class RenderTask implements Runnable {
    public final Game game;
    public final long sessionId;
    public final int generation;

    public RenderTask(Game game, long sessionId, int generation) {
        this.game = game;
        this.sessionId = sessionId;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (!game.isPendingRestart || game.currentStreamId != sessionId || game.isFinishing() || game.isDestroyed()) {
            return;
        }
        game.isPendingRestart = false;
        InputMethodManager manager = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && game.streamView != null) {
            manager.restartInput(game.getActiveStreamView());
        }
    }
}
