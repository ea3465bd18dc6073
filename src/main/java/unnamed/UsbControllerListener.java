package unnamed;

/**
 * Hears the gamepads of the USB driver: arrival and removal, each input report (buttons as the
 * stream's button flags, sticks -1..1 with Y down, triggers 0..1) and each motion sample.
 */
public interface UsbControllerListener {
    void deviceAdded(UsbController controller);

    void deviceRemoved(UsbController controller);

    void reportControllerState(int controllerId, int buttonFlags, float leftStickX, float leftStickY,
                               float rightStickX, float rightStickY, float leftTrigger, float rightTrigger);

    void reportControllerMotion(int controllerId, byte motionType, float x, float y, float z);
}
