package unnamed;

import android.view.View;
import android.widget.TextView;

import com.limelight.Game;

import java.util.Locale;

/** A small label with the zoom factor, shown only while the stream is zoomed. */
public final class ZoomIndicator {
    public final Game game;
    public final TextView view;

    public ZoomIndicator(Game game, TextView view) {
        this.game = game;
        this.view = view;
    }

    public final void refresh() {
        float scale = game.getZoomScale();
        if (scale > 1.01F) {
            view.setText(String.format(Locale.US, "%.1f\u00d7", scale));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
