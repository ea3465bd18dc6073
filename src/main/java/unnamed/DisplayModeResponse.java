package unnamed;

/** The host's reply to a display-mode request: the mode it is now in, or null when it did not say. */
public final class DisplayModeResponse {
    public final SwitchEnum target;

    public DisplayModeResponse(SwitchEnum target) {
        this.target = target;
    }

    /** Reads the "display_mode" field (physical, privacy or extend) of a host reply. */
    public static DisplayModeResponse parse(String reply) {
        String mode = ResponseFields.find(reply, "display_mode", true);
        SwitchEnum target = null;
        if (mode != null) {
            for (SwitchEnum value : SwitchEnum.values()) {
                if (value.name().equalsIgnoreCase(mode)) {
                    target = value;
                }
            }
        }
        return new DisplayModeResponse(target);
    }
}
