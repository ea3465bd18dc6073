package unnamed;

import com.limelight.Game;

import java.util.List;

/**
 * The mosaic's tap listener: a display that is among the offered ones is handed to the
 * callback, while the connection it was offered for is still the game's.
 */
public final class ItemSelectListener implements CancelHandler {
    public final List displays;
    public final Game game;
    public final ConfigHolder2 connection;
    public final ModeSwitchCallback callback;
    public final int kind;

    public ItemSelectListener(List displays, Game game, ConfigHolder2 connection, ModeSwitchCallback callback, int kind) {
        this.displays = displays;
        this.game = game;
        this.connection = connection;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object convert(Object value) {
        MediaItem item = (MediaItem) value;
        if (game.isActiveInput(connection) && (displays == null || displays.isEmpty() || displays.contains(item))) {
            callback.onDisplaySelected(item);
        }
        return Success.INSTANCE;
    }
}
