package unnamed;

import android.content.Context;

import com.limelight.Game;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;

/**
 * A stage of the primary stream's start failed (on the UI thread): the session is closed and a
 * dialog names the stage, the error code and any ports the probe found blocked.
 */
public final class ConnectivityTask implements Runnable {
    public final SessionCloser handler;
    public final ConfigHolder2 connection;
    public final String stage;
    public final int errorCode;
    public final int portFlags;
    public final int portTestResult;

    public ConnectivityTask(SessionCloser handler, ConfigHolder2 connection, String stage, int errorCode, int portFlags,
                            int portTestResult) {
        this.handler = handler;
        this.connection = connection;
        this.stage = stage;
        this.errorCode = errorCode;
        this.portFlags = portFlags;
        this.portTestResult = portTestResult;
    }

    @Override
    public void run() {
        Game game = handler.game;
        if (!game.isActiveInput(connection)) {
            return;
        }
        handler.endSession(connection, false);
        String message = game.getString(R.string.conn_error_msg, stage, errorCode);
        message = appendBlockedPorts(game, message, portTestResult);
        ErrorDialog.show(game, game.getString(R.string.conn_error_title), message, true);
    }

    /** Adds the ports the probe found blocked; a probe that could not run, or found none, adds nothing. */
    static String appendBlockedPorts(Context context, String message, int portTestResult) {
        if (portTestResult == 0 || portTestResult == MoonBridge.TEST_RESULT_INCONCLUSIVE) {
            return message;
        }
        return message + "\n\n" + context.getString(R.string.conn_test_blocked,
                MoonBridge.stringifyPortFlags(portTestResult, ", "));
    }
}
