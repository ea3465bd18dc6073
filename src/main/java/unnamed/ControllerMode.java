package unnamed;

/**
 * What the navigation (Back) action does: close the float ball dialog, go back a page in the
 * control panel, or nothing. The ordinal is what Game.dispatchNavigationAction tests.
 */
public enum ControllerMode {
    FLOAT_BALL, PANEL, NONE
}
