package unnamed;

import com.limelight.Game;

/** Ties a callback to the stream screen it acts on. */
public final class GameLink {
    public final Game target;

    public GameLink(Game target) {
        this.target = target;
    }
}
