package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.limelight.Game;
import com.limelight.ui.StreamView;

/**
 * Main-thread fences of the stream screen. Kind 0 (arg: Boolean stop) closes the IME sessions of
 * the stream views, finishing any composing text first, and with stop also hides the soft
 * keyboard. Kind 1 (arg: Long sequence) completes the awaited recovery fence whose frame was
 * already rendered.
 */
public final class FenceTask implements Runnable {
    public final Game game;
    public final Object arg;
    public final int kind;

    public FenceTask(Game game, Object arg, int kind) {
        this.game = game;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Game game = this.game;
        switch (kind) {
            case 0: {
                boolean stop = (Boolean) arg;
                closeIme(game, game.streamView, stop);
                closeIme(game, game.externalStreamView, stop);
                return;
            }
            default:
                game.finishFence((Long) arg);
        }
    }

    private static void closeIme(Game game, StreamView view, boolean stop) {
        if (view == null) {
            return;
        }
        StreamInputConnection connection = view.inputConnection;
        if (connection != null) {
            connection.finishComposingText();
            connection.closeConnection();
        }
        view.inputConnection = null;
        if (stop) {
            InputMethodManager manager = (InputMethodManager) game.getSystemService("input_method");
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
