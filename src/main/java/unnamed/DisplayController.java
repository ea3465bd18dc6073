package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.limelight.Game;

/**
 * The external display of the stream screen. With the external-display setting on, the stream
 * itself goes to that display (the game renders to its view); otherwise the display is kept for
 * the second-screen panel. Active while either holds a display.
 */
public final class DisplayController {
    public static final String PREF_KEY = "checkbox_external_display";

    public final Game game;
    public final StreamPreferences prefs;
    public SessionCloser callbackHandler;
    public ExternalDisplayState state;
    public Display panelDisplay;

    public DisplayController(Game game, StreamPreferences prefs) {
        this.game = game;
        this.prefs = prefs;
    }

    public final void start() {
        DisplayManager manager = (DisplayManager) game.getSystemService(Context.DISPLAY_SERVICE);
        if (manager == null) {
            return;
        }
        Display target = null;
        for (Display display : manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)) {
            if (DisplayFilters.isPresentationTarget(display)) {
                target = display;
                break;
            }
        }
        if (target == null) {
            return;
        }
        boolean streamThere = game.getSharedPreferences(PreferenceKeys.getPreferencesName(game), 0).getBoolean(PREF_KEY, false);
        if (!streamThere) {
            panelDisplay = target;
            return;
        }
        ExternalDisplayState created = new ExternalDisplayState(game, target);
        if (created.show(game)) {
            state = created;
            game.audioOutput = created;
            game.externalStreamView = created.streamView;
            game.streamView2 = created.streamView;
        }
    }

    public final boolean isActive() {
        ExternalDisplayState current = state;
        if (current != null) {
            return current.isActive();
        }
        Display display = panelDisplay;
        return display != null && display.isValid();
    }

    public final void release() {
        panelDisplay = null;
        ExternalDisplayState current = state;
        state = null;
        if (current != null) {
            current.release();
            if (game.audioOutput == current) {
                game.audioOutput = null;
            }
            if (game.streamView2 == current.streamView) {
                game.streamView2 = null;
            }
        }
    }
}
