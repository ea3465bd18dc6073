package unnamed;

/**
 * One gamepad report built from the keyboard mapping: the button bits, both sticks and both
 * triggers. The no-argument form is the neutral report (nothing pressed, sticks centred).
 */
public final class InputBindings {
    public final int buttons;
    public final short leftStickX;
    public final short leftStickY;
    public final short rightStickX;
    public final short rightStickY;
    public final byte leftTrigger;
    public final byte rightTrigger;

    public InputBindings() {
        this(0, (short) 0, (short) 0, (short) 0, (short) 0, (byte) 0, (byte) 0);
    }

    public InputBindings(int buttons, short leftStickX, short leftStickY, short rightStickX, short rightStickY,
                         byte leftTrigger, byte rightTrigger) {
        this.buttons = buttons;
        this.leftStickX = leftStickX;
        this.leftStickY = leftStickY;
        this.rightStickX = rightStickX;
        this.rightStickY = rightStickY;
        this.leftTrigger = leftTrigger;
        this.rightTrigger = rightTrigger;
    }
}
