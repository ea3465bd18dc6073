/*
 * Mutable holder for one gamepad frame: a button bitmask, two triggers and four stick axes.
 */
package unnamed;

public final class ControllerState {
    public short buttons;
    public byte leftTrigger;
    public byte rightTrigger;
    public short leftStickX;
    public short leftStickY;
    public short rightStickX;
    public short rightStickY;
}
