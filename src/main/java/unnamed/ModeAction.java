package unnamed;

/** A requested display mode: the CyberBase action that turns it on and the mode it gives. */
public final class ModeAction {
    public final String action;
    public final SwitchEnum target;

    public ModeAction(String action, SwitchEnum target) {
        this.action = action;
        this.target = target;
    }
}
