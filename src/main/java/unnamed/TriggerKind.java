package unnamed;

/** Which analog trigger a gamepad button drives: PRIMARY is the left trigger, SECONDARY the right. */
public enum TriggerKind {
    PRIMARY,
    SECONDARY
}
