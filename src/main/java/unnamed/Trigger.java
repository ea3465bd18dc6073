package unnamed;

/**
 * The items of the float-ball menu. The dual-screen lower stream's menu relies on the ordinals of
 * SESSION_CONTROLS (6), QUALITY (8) and EXIT_STREAM (10).
 */
public enum Trigger {
    KEYBOARD,
    TOUCH_MODE,
    ZOOM,
    PERFORMANCE,
    DISPLAYS,
    WINDOWS_SCALE,
    SESSION_CONTROLS,
    SEND_FILE,
    QUALITY,
    PANEL,
    EXIT_STREAM
}
