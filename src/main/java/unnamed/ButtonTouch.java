package unnamed;

/** A finger on a gamepad button: the button, where it went down, and whether it moved past the tap threshold. */
public final class ButtonTouch {
    public final GamepadButton button;
    public final float startX;
    public final float startY;
    public boolean moved;

    public ButtonTouch(GamepadButton button, float startX, float startY) {
        this.button = button;
        this.startX = startX;
        this.startY = startY;
    }
}
