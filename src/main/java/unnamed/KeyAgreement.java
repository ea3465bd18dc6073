package unnamed;

/**
 * Listener of one stream connection, as the native bridge reports it (through BridgeCallbacks)
 * and as the start task reports the app launch. TaggedHolder kind 3 implements it for Game.
 */
public interface KeyAgreement {
    /** A connection stage is starting. */
    void showMessage(String stage);

    /** A connection stage completed. */
    void endSession(String stage);

    /** A connection stage failed; portFlags name the ports to probe. */
    void testConnectivity(String stage, int portFlags, int errorCode);

    /** The connection is up. */
    void quitSession();

    /** The connection ended; 0 is a normal end. */
    void reportButton(int errorCode);

    /** Connection quality changed. */
    void showStatus(int status);

    /** The host's render size changed. */
    void moveMouse(int width, int height);

    /** HDR mode changed, with the host's HDR metadata. */
    void sendKeyboard(boolean enabled, byte[] hdrMetadata);

    /** Rumble for one controller. */
    void sendAxis(short controllerNumber, short lowFreqMotor, short highFreqMotor);

    /** Trigger rumble for one controller. */
    void sendTrigger(short controllerNumber, short leftTrigger, short rightTrigger);

    /** The host wants (or no longer wants) motion events of one type from a controller. */
    void sendStick(short controllerNumber, byte motionType, short reportRateHz);

    /** The host sets a controller's light colour. */
    void sendMotion(short controllerNumber, byte r, byte g, byte b);
}
