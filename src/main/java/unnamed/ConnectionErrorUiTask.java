package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/**
 * The primary stream's connection ended (on the UI thread): the session is closed and, for an
 * error, a dialog names the error code and any ports the probe found blocked; leaving the dialog
 * leaves the stream. A normal end just leaves.
 */
public final class ConnectionErrorUiTask implements Runnable {
    public final SessionCloser handler;
    public final ConfigHolder2 connection;
    public final int errorCode;
    public final int portTestResult;
    public final int portFlags;

    public ConnectionErrorUiTask(SessionCloser handler, ConfigHolder2 connection, int errorCode, int portTestResult,
                                 int portFlags) {
        this.handler = handler;
        this.connection = connection;
        this.errorCode = errorCode;
        this.portTestResult = portTestResult;
        this.portFlags = portFlags;
    }

    @Override
    public void run() {
        Game game = handler.game;
        if (!game.isActiveInput(connection)) {
            return;
        }
        handler.endSession(connection, false);
        if (errorCode == 0) {
            game.finish();
            return;
        }
        String message = game.getString(R.string.conn_terminated_msg, errorCode);
        message = ConnectivityTask.appendBlockedPorts(game, message, portTestResult);
        ErrorDialog.show(game, game.getString(R.string.conn_terminated_title), message, true);
    }
}
