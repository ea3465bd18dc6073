package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The views of the virtual controller inside their container. refresh re-applies visibility,
 * reposition re-lays them out for the container's current size (after a rotation or resize).
 */
public final class ControllerLayout {
    public final ViewGroup container;
    public boolean visible = true;

    public ControllerLayout(ViewGroup container) {
        this.container = container;
    }

    public void refresh() {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).invalidate();
        }
    }

    public void reposition() {
        container.requestLayout();
    }
}
