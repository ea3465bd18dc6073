package unnamed;

import java.util.logging.Logger;

/** The stream screen's log. */
public final class GameLog {
    public static final Logger logger = Logger.getLogger("Game");

    private GameLog() {
    }
}
