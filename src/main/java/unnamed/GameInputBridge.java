package unnamed;

import com.limelight.Game;

/** The stream a bridge's input goes to, and its current input relay. */
public final class GameInputBridge {
    public final Game game;

    public GameInputBridge(Game game) {
        this.game = game;
    }

    /** The relay of a live stream, or null. */
    public InputTarget inputTarget() {
        return Helpers.isAlive(game) ? game.inputRelay : null;
    }
}
