package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.limelight.Game;

/**
 * Local zoom of the stream view: a scale from 1 to 10 around a focus point given as fractions of
 * the view (0.5, 0.5 is the centre). The view is scaled about its centre and moved so that the
 * focus point stays inside; the chosen level is saved per panel.
 */
public final class ZoomController {
    public static final float MIN_SCALE = 1.0F;
    public static final float MAX_SCALE = 10.0F;

    public final Game game;
    public final ZoomSurface surface;
    public float scale = 1.0F;
    public float zoomLevel;
    public float focusX = 0.5F;
    public float focusY = 0.5F;
    public boolean enabled;
    public boolean active = true;

    public ZoomController(Game game, ZoomSurface surface) {
        this.game = game;
        this.surface = surface;
        surface.owner = this;
        this.zoomLevel = clamp(prefs().getFloat(game.getLocalZoomKey("scale"), 1.0F));
        game.viewport.target = this;
    }

    /** NaN and infinities count as 1; other values are kept within 1..10. */
    public static float clamp(float value) {
        return Math.abs(value) <= Float.MAX_VALUE ? ClampKt.clamp(value, MIN_SCALE, MAX_SCALE) : MIN_SCALE;
    }

    public final ZoomController getZoomSettings() {
        return this;
    }

    private SharedPreferences prefs() {
        return game.getSharedPreferences("second_screen_panel", 0);
    }

    public final void setActive(boolean active) {
        this.active = active;
        apply();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    /** A new chosen level: kept as the saved level and shown. */
    public final void setScale(float value) {
        zoomLevel = clamp(value);
        prefs().edit().putFloat(game.getLocalZoomKey("scale"), zoomLevel).apply();
        applyScale(zoomLevel);
    }

    /** Shows a scale without changing the saved level. */
    public final void applyScale(float value) {
        scale = clamp(value);
        apply();
    }

    public static void panTo(ZoomController controller, float x, float y) {
        controller.focusX = ClampKt.clamp(x, 0.0F, 1.0F);
        controller.focusY = ClampKt.clamp(y, 0.0F, 1.0F);
        controller.apply();
    }

    /**
     * The view is scaled about its centre and shifted so the focus point comes to the centre, but
     * never so far that an edge of the zoomed view enters the frame.
     */
    public final void apply() {
        View view = surface.view;
        float shown = enabled && active ? scale : 1.0F;
        view.setPivotX(view.getWidth() / 2.0F);
        view.setPivotY(view.getHeight() / 2.0F);
        view.setScaleX(shown);
        view.setScaleY(shown);
        float maxX = view.getWidth() * (shown - 1.0F) / 2.0F;
        float maxY = view.getHeight() * (shown - 1.0F) / 2.0F;
        view.setTranslationX(ClampKt.clamp((0.5F - focusX) * view.getWidth() * shown, -maxX, maxX));
        view.setTranslationY(ClampKt.clamp((0.5F - focusY) * view.getHeight() * shown, -maxY, maxY));
    }
}
