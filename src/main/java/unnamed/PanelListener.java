package unnamed;

import android.content.Context;
import android.view.View;

/** The keyboard surface opacity setting of the panel: stored, and shown on the keyboard while dragging. */
public final class PanelListener {
    public final Context appContext;
    public final View surface;
    public boolean dragging;

    public PanelListener(Context appContext, View surface) {
        this.appContext = appContext;
        this.surface = surface;
    }

    public final void setSurfaceOpacity(int percent) {
        appContext.getSharedPreferences("second_screen_panel", 0).edit().putInt("keyboard_surface_opacity", percent).apply();
        if (surface != null) {
            surface.setAlpha(percent / 100.0F);
        }
    }

    public final void onOpacityDragStarted() {
        dragging = true;
    }
}
