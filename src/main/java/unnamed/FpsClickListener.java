package unnamed;

import android.content.SharedPreferences;
import android.view.View;

/**
 * A frame-rate row of the panel (kind 1): stores the rate as the stream frame rate, lets the
 * callback update the button, and returns to the settings page.
 */
public final class FpsClickListener implements View.OnClickListener {
    public final String fps;
    public final String currentFps;
    public final SecondScreenPanel panel;
    public final SharedPreferences prefs;
    public final GestureDetector2 onSelect;
    public final int kind;

    public FpsClickListener(String fps, String currentFps, SecondScreenPanel panel, SharedPreferences prefs, GestureDetector2 onSelect, int kind) {
        this.fps = fps;
        this.currentFps = currentFps;
        this.panel = panel;
        this.prefs = prefs;
        this.onSelect = onSelect;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!fps.equals(currentFps)) {
            prefs.edit().putString("list_fps", fps).apply();
        }
        onSelect.invoke();
        panel.vibrate();
        panel.showSettings();
    }
}
