package unnamed;

import com.limelight.Game;

/**
 * The listener a connection is built with: it reports to Game for Game's current connection. The
 * start task replaces it with TaggedHolder kind 3, which reports only for the connection it wraps.
 */
public final class StreamListener implements KeyAgreement {
    public final Game game;

    public StreamListener(Game game) {
        this.game = game;
    }

    @Override
    public void showMessage(String stage) {
        game.onStreamMessage(stage);
    }

    @Override
    public void endSession(String stage) {
        game.onSessionMessage(stage);
    }

    @Override
    public void testConnectivity(String stage, int portFlags, int errorCode) {
        ConfigHolder2 connection = game.connection;
        if (connection != null) {
            game.testConnectivity(portFlags, errorCode, connection, stage);
        }
    }

    @Override
    public void quitSession() {
        ConfigHolder2 connection = game.connection;
        if (connection != null) {
            game.onStreamStarted(connection);
        }
    }

    @Override
    public void reportButton(int errorCode) {
        game.onConnectionTerminated(errorCode);
    }

    @Override
    public void showStatus(int status) {
        game.onHostEvent(status);
    }

    @Override
    public void moveMouse(int width, int height) {
        game.onRenderSizeChanged(width, height);
    }

    @Override
    public void sendKeyboard(boolean enabled, byte[] hdrMetadata) {
        game.onHdrStateChanged(enabled, hdrMetadata);
    }

    @Override
    public void sendAxis(short controllerNumber, short lowFreqMotor, short highFreqMotor) {
        game.onGamepadRumble(controllerNumber, lowFreqMotor, highFreqMotor);
    }

    @Override
    public void sendTrigger(short controllerNumber, short leftTrigger, short rightTrigger) {
        game.rumbleTriggers(controllerNumber, leftTrigger, rightTrigger);
    }

    @Override
    public void sendStick(short controllerNumber, byte motionType, short reportRateHz) {
        game.setMotionEventState(controllerNumber, motionType, reportRateHz);
    }

    @Override
    public void sendMotion(short controllerNumber, byte r, byte g, byte b) {
        game.sendControllerState(controllerNumber, r, g, b);
    }
}
