package unnamed;

/**
 * One gamepad report as a controller gives it: button flags, sticks with Y pointing down
 * (sendControllerState inverts Y for the host), and triggers 0..255.
 */
public final class GamepadState {
    public int buttonFlags;
    public short leftStickX;
    public short leftStickY;
    public short rightStickX;
    public short rightStickY;
    public byte leftTrigger;
    public byte rightTrigger;
}
