package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.limelight.Game;

/** Hands captured mouse events to the stream's motion router. */
public final class PointerCaptureListener implements View.OnCapturedPointerListener {
    public final Game game;

    public PointerCaptureListener(Game game) {
        this.game = game;
    }

    @Override
    public boolean onCapturedPointer(View view, MotionEvent event) {
        if (game.touchInputHandler == null) {
            return false;
        }
        return game.getTouchInputHandler().dispatchMotion(view, event);
    }
}
