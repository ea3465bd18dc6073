package unnamed;

/** A touch on a gamepad target: pressed is true on the way down; click is true for a release that never moved. */
public interface TargetTouchListener {
    void onTouch(GamepadButton button, Boolean pressed, Boolean click);
}
