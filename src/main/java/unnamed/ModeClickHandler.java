package unnamed;

import com.limelight.Game;

import java.util.List;

/**
 * Handles a tap on a mode button of the selector: an enabled choice that is not the current one
 * is remembered as the selected mode, and its mode item is handed to the callback.
 */
public final class ModeClickHandler {
    public final List choices;
    public final List modeItems;
    public final ModeSwitchCallback callback;
    public final Game game;
    public final ConfigHolder2 connection;
    public final int kind;

    public ModeClickHandler(List choices, List modeItems, ModeSwitchCallback callback, Game game, ConfigHolder2 connection, int kind) {
        this.choices = choices;
        this.modeItems = modeItems;
        this.callback = callback;
        this.game = game;
        this.connection = connection;
        this.kind = kind;
    }

    public final void onChoice(ModeChoice choice) {
        if (!choice.enabled || choice.selected || game.modeSwitchPending || !game.isActiveInput(connection)) {
            return;
        }
        game.selectedDisplayMode = choice.mode;
        for (Object item : modeItems) {
            if (((ModeItem) item).mode == choice.mode) {
                callback.onModeSelected((ModeItem) item);
            }
        }
    }
}
