package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The notification card over the stream. A message shows for a few seconds; while suppressed
 * (picture-in-picture) the card stays hidden and only its intended visibility is kept.
 */
public final class NotificationOverlayManager {
    public static final long SHOW_MS = 4000L;

    public final CardView card;
    public final TextView text;
    public final ActionCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideTask = this::hide;
    public boolean suppressed;
    public int visibility = View.GONE;

    public NotificationOverlayManager(CardView card, TextView text, ActionCallback callback) {
        this.card = card;
        this.text = text;
        this.callback = callback;
    }

    public final void show(CharSequence message) {
        if (text != null) {
            text.setText(message);
        }
        visibility = View.VISIBLE;
        if (card != null && !suppressed) {
            card.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_MS);
    }

    public final void hide() {
        handler.removeCallbacks(hideTask);
        visibility = View.GONE;
        if (card != null) {
            card.setVisibility(View.GONE);
        }
    }
}
