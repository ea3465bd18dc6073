package unnamed;

import android.app.Activity;
import android.app.Presentation;
import android.view.Display;
import android.view.WindowManager;

import com.limelight.Game;
import com.limelight.ui.StreamView;

/**
 * The stream shown on an external display (a TV): a presentation on that display holding a
 * stream view whose surface the game renders to while this is active.
 */
public final class ExternalDisplayState {
    public final Activity activity;
    public final Display display;
    public final boolean hasDisplay;
    public Presentation presentation;
    public StreamView streamView;
    public boolean active;

    public ExternalDisplayState(Activity activity, Display display) {
        this.activity = activity;
        this.display = display;
        this.hasDisplay = display != null;
    }

    /** Shows the presentation; false when the display refused it. */
    public final boolean show(Game game) {
        if (display == null) {
            return false;
        }
        Presentation created = new Presentation(activity, display);
        StreamView view = new StreamView(created.getContext());
        created.setContentView(view);
        try {
            created.show();
        } catch (WindowManager.InvalidDisplayException e) {
            LogHolder.LOGGER.warning("External display refused the stream: " + e.getMessage());
            return false;
        }
        view.getHolder().addCallback(game);
        presentation = created;
        streamView = view;
        active = true;
        return true;
    }

    public final boolean isActive() {
        return active && presentation != null && presentation.isShowing();
    }

    /** The wait for the external output resumes with whether it is active. */
    public final Object resume(Object first, Object second, ContinuationBase continuation) {
        return isActive();
    }

    public final void release() {
        active = false;
        Presentation current = presentation;
        presentation = null;
        if (streamView != null && activity instanceof Game) {
            streamView.getHolder().removeCallback((Game) activity);
        }
        streamView = null;
        if (current != null) {
            try {
                current.dismiss();
            } catch (RuntimeException e) {
                // the display is already gone
            }
        }
    }
}
