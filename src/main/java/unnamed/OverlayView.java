package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** A page view of the control overlay's editor. */
public final class OverlayView extends FrameLayout {
    public OverlayView(Context context) {
        super(context);
    }
}
