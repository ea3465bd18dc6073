package unnamed;

/** How the control panel shares the activity window with the stream. */
public enum AdaptivePanelMode {
    SPLIT,
    OVERLAY
}
