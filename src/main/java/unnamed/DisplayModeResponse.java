package unnamed;

/** The host's reply to a display-mode request: the mode it is now in, or null when it did not say. */
public final class DisplayModeResponse {
    public final SwitchEnum target;

    public DisplayModeResponse(SwitchEnum target) {
        this.target = target;
    }
}
