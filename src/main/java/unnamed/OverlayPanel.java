package unnamed;

import android.view.View;

/** A panel view drawn over the stream; it hides for picture-in-picture and comes back after. */
public final class OverlayPanel {
    public final View view;

    public OverlayPanel(View view) {
        this.view = view;
    }

    public final void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
