package unnamed;

import android.view.View;

/** The on-screen controls layer over the stream. */
public final class OnScreenControls {
    public final View view;
    public boolean shown;

    public OnScreenControls(View view) {
        this.view = view;
    }

    public final void show() {
        shown = true;
        view.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        shown = false;
        view.setVisibility(View.GONE);
    }

    /** Lays the controls out again for a new window size. */
    public final void refresh() {
        view.requestLayout();
        view.invalidate();
    }
}
