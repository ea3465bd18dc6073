/*
 * Three navigation inputs: Enter, forward Tab and backward Shift+Tab.
 */
package unnamed;

/**
 * Navigation keys.
 */
public enum NavigationKey {
    ENTER,

    TAB,

    SHIFT_TAB
}
