package unnamed;

import android.view.View;

/** The view that local zoom magnifies, and the controller that owns it. */
public final class ZoomSurface {
    public final View view;
    public ZoomController owner;

    public ZoomSurface(View view) {
        this.view = view;
    }
}
