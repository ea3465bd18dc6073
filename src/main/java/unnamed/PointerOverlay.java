package unnamed;

import android.view.View;

/** The view that marks where the pointer is on the stream. */
public final class PointerOverlay {
    public final View view;

    public PointerOverlay(View view) {
        this.view = view;
    }

    /** Redraws after a layout change; animated moves the mark smoothly instead of jumping. */
    public final void update(boolean animated) {
        if (animated) {
            view.postInvalidateOnAnimation();
        } else {
            view.invalidate();
        }
    }
}
