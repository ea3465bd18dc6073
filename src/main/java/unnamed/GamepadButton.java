package unnamed;

/**
 * A gamepad target a keyboard key can be mapped to. The declaration order is fixed: labels, colours
 * and masks elsewhere are chosen by ordinal. mask is the button's bit in the controller report;
 * the triggers have no bit and drive their trigger to full instead.
 */
public enum GamepadButton {
    A(0x1000, null),
    B(0x2000, null),
    X(0x4000, null),
    Y(0x8000, null),
    DPAD_UP(0x1, null),
    DPAD_DOWN(0x2, null),
    DPAD_LEFT(0x4, null),
    DPAD_RIGHT(0x8, null),
    LB(0x100, null),
    RB(0x200, null),
    START(0x10, null),
    BACK(0x20, null),
    L3(0x40, null),
    R3(0x80, null),
    GUIDE(0x400, null),
    LT(0, TriggerKind.PRIMARY),
    RT(0, TriggerKind.SECONDARY);

    public final int mask;
    public final TriggerKind triggerKind;

    GamepadButton(int mask, TriggerKind triggerKind) {
        this.mask = mask;
        this.triggerKind = triggerKind;
    }
}
