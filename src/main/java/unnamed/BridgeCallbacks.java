package unnamed;

/**
 * The connection events of the native bridge (MoonBridge's callbacks), handed to the stream's
 * listener. A connection that was stopped reports nothing more, and its end is reported once.
 */
public final class BridgeCallbacks {
    public final KeyAgreement listener;
    public final ConfigHolder2 connection;
    private boolean terminated;

    public BridgeCallbacks(KeyAgreement listener, ConfigHolder2 connection) {
        this.listener = listener;
        this.connection = connection;
    }

    public void stageStarting(String stage) {
        if (!connection.stopped) {
            listener.showMessage(stage);
        }
    }

    public void stageComplete(String stage) {
        if (!connection.stopped) {
            listener.endSession(stage);
        }
    }

    public void stageFailed(String stage, int portFlags, int errorCode) {
        if (!connection.stopped) {
            listener.testConnectivity(stage, portFlags, errorCode);
        }
    }

    public void connectionStarted() {
        if (!connection.stopped) {
            connection.started = true;
            listener.quitSession();
        }
    }

    public void connectionTerminated(int errorCode) {
        synchronized (this) {
            if (terminated) {
                return;
            }
            terminated = true;
        }
        connection.closed = true;
        if (!connection.stopped) {
            listener.reportButton(errorCode);
        }
    }

    public void connectionStatusUpdate(int status) {
        if (!connection.stopped) {
            listener.showStatus(status);
        }
    }

    public void resolutionChanged(int width, int height) {
        if (!connection.stopped) {
            listener.moveMouse(width, height);
        }
    }

    public void setHdrMode(boolean enabled, byte[] hdrMetadata) {
        if (!connection.stopped) {
            listener.sendKeyboard(enabled, hdrMetadata);
        }
    }

    public void rumble(short controllerNumber, short lowFreqMotor, short highFreqMotor) {
        if (!connection.stopped) {
            listener.sendAxis(controllerNumber, lowFreqMotor, highFreqMotor);
        }
    }

    public void rumbleTriggers(short controllerNumber, short leftTrigger, short rightTrigger) {
        if (!connection.stopped) {
            listener.sendTrigger(controllerNumber, leftTrigger, rightTrigger);
        }
    }

    public void setMotionEventState(short controllerNumber, byte motionType, short reportRateHz) {
        if (!connection.stopped) {
            listener.sendStick(controllerNumber, motionType, reportRateHz);
        }
    }

    public void setControllerLed(short controllerNumber, byte r, byte g, byte b) {
        if (!connection.stopped) {
            listener.sendMotion(controllerNumber, r, g, b);
        }
    }
}
