package unnamed;

/** Input requests the stream handles on the UI thread. */
public enum InputAction {
    RESTORE_INPUT_FOCUS
}
