package unnamed;

/** A mouse button change to send: which button and whether it goes down. */
public final class ButtonRelease {
    public final MouseSide side;
    public final boolean pressed;

    public ButtonRelease(MouseSide side, boolean pressed) {
        this.side = side;
        this.pressed = pressed;
    }
}
