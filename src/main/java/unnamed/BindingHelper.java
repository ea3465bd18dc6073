package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.limelight.Game;
import com.limelight.ui.StreamView;

/**
 * Binds a helper of the stream screen to its parts. (game, callback): Game's bindings helper,
 * which runs the callback when the layout it binds changes. Kind 18 (game, prefs, view): places
 * the stream view for the split layout (top half) or the normal one (centred). Kind 20 (config,
 * target, dialog, flag): the parts a frame-colour pick is bound to.
 */
public final class BindingHelper {
    public final int kind;
    public final Game game;
    public final ActionCallback callback;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;

    public BindingHelper(Game game, ActionCallback callback) {
        this.kind = 0;
        this.game = game;
        this.callback = callback;
        this.first = null;
        this.second = null;
        this.third = null;
        this.flag = false;
    }

    public BindingHelper(Game game, StreamPreferences prefs, StreamView view, int kind) {
        this.kind = kind;
        this.game = game;
        this.callback = null;
        this.first = prefs;
        this.second = view;
        this.third = null;
        this.flag = false;
    }

    public BindingHelper(int kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.game = null;
        this.callback = null;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /** Kind 18: the stream view goes to the top half for a split layout, else it is centred. */
    public void apply(boolean split) {
        if (kind == 0) {
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        StreamView view = (StreamView) second;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) params;
        frame.gravity = split ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        view.setLayoutParams(frame);
        view.requestRelayout();
    }
}
