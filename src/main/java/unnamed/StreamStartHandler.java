package unnamed;

import com.limelight.Game;

/** Runs the work of a stream that just started (Game.onStreamStarted), for one Game. */
public final class StreamStartHandler {
    public final Game game;

    public StreamStartHandler(Game game) {
        this.game = game;
    }
}
