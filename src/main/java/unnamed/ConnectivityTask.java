package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;

/**
 * A stage of the stream's start failed, or (stage null) the primary stream's connection ended (on
 * the UI thread): the session is closed. A secondary stream reports the failure to the primary
 * stream's side; the primary shows a dialog naming the stage, the error code and any ports the
 * probe found blocked, and leaving the dialog leaves the stream. A normal end (stage null, code 0)
 * just leaves.
 */
public final class ConnectivityTask implements Runnable {
    public final SessionCloser handler;
    public final ConfigHolder2 connection;
    public final String stage;
    public final int errorCode;
    public final int portTestResult;

    public ConnectivityTask(SessionCloser handler, ConfigHolder2 connection, String stage, int errorCode, int portFlags,
                            int portTestResult) {
        this.handler = handler;
        this.connection = connection;
        this.stage = stage;
        this.errorCode = errorCode;
        this.portTestResult = portTestResult;
    }

    @Override
    public void run() {
        Game game = handler.game;
        if (!game.isActiveInput(connection)) {
            return;
        }
        handler.endSession(connection, false);
        if (game.isSecondaryStream()) {
            game.reportDualStreamFailure("starting " + stage + " failed with error " + errorCode);
            return;
        }
        if (stage == null && errorCode == 0) {
            game.finish();
            return;
        }
        String message = stage != null ? game.getString(R.string.conn_error_msg, stage, errorCode)
                : game.getString(R.string.conn_terminated_msg, errorCode);
        // A probe that could not run, or found nothing blocked, adds nothing.
        if (portTestResult != 0 && portTestResult != MoonBridge.TEST_RESULT_INCONCLUSIVE) {
            message += "\n\n" + game.getString(R.string.conn_test_blocked, MoonBridge.stringifyPortFlags(portTestResult, ", "));
        }
        ErrorDialog.show(game, game.getString(stage != null ? R.string.conn_error_title : R.string.conn_terminated_title),
                message, true);
    }
}
