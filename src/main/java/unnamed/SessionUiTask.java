package unnamed;

import com.limelight.Game;

/**
 * Kind 1: once the primary stream started, the notification and battery permissions are checked
 * and the stream's notification starts (Game.checkStartupPermissions).
 */
public final class SessionUiTask implements Runnable {
    public final int kind;
    public final ConfigHolder2 connection;
    public final Game game;

    public SessionUiTask(int kind, ConfigHolder2 connection, Game game) {
        this.kind = kind;
        this.connection = connection;
        this.game = game;
    }

    @Override
    public void run() {
        if (kind == 1 && game.isActiveInput(connection)) {
            game.checkStartupPermissions();
        }
    }
}
