package unnamed;

import android.view.View;

import com.limelight.Game;

/** Kind 3, on the stream view: a new size of the view refreshes the overlays over it. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Game game;

    public LayoutChangeListener(int kind, Game game) {
        this.kind = kind;
        this.game = game;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            game.onLayoutChanged();
        }
    }
}
