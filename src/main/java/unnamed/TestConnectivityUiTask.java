package unnamed;

import com.limelight.Game;

/**
 * A stage of a secondary stream's start failed (on the UI thread): the session is closed and the
 * failure reported to the primary stream's side.
 */
public final class TestConnectivityUiTask implements Runnable {
    public final SessionCloser handler;
    public final ConfigHolder2 connection;
    public final String stage;
    public final int errorCode;

    public TestConnectivityUiTask(SessionCloser handler, ConfigHolder2 connection, String stage, int errorCode) {
        this.handler = handler;
        this.connection = connection;
        this.stage = stage;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        Game game = handler.game;
        if (!game.isActiveInput(connection)) {
            return;
        }
        handler.endSession(connection, false);
        game.reportDualStreamFailure("starting " + stage + " failed with error " + errorCode);
    }
}
