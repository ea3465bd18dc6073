package unnamed;

/** What Game receives from its stream connection (through TaggedHolder kind 3) and its dual session. */
public interface ConnectionListener2 {
    void onStreamMessage(String message);

    void onSessionMessage(String message);

    void onConnectionTerminated(int errorCode);

    void onRenderSizeChanged(int width, int height);

    void onHdrStateChanged(boolean enabled, byte[] dynamicMetadata);

    void onGamepadRumble(short controllerNumber, short lowFreqMotor, short highFreqMotor);

    void rumbleTriggers(short controllerNumber, short leftTrigger, short rightTrigger);

    void setMotionEventState(short controllerNumber, byte motionType, short reportRate);

    void sendControllerState(short buttons, byte leftTrigger, byte rightTrigger, byte inputType);

    void onStreamRefresh();

    void onHostEvent(int event);

    void onSessionSizeChanged(String sessionId, int width, int height);

    void touchpadEvent(byte eventType, int pointerId, float x, float y, float pressure, float contactAreaMajor,
                       float contactAreaMinor, short surfaceWidth, short surfaceHeight, short sequenceNumber,
                       byte flags);

    int touchpadFrameEvent(byte eventType, byte[] pointerIds, int[] pressures, float[] x, float[] y,
                           float[] distances, short totalRelative, short totalAbsolute, short contactAreaMajor,
                           byte flags);
}
