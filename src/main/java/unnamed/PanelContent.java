package unnamed;

/** What one panel view holds: everything, or only the keyboard, or only the trackpad. */
public enum PanelContent {
    COMBINED,
    MAIN_KEYBOARD,
    TRACKPAD
}
