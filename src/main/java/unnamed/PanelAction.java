package unnamed;

/** Kind 0: rebuilds whichever panel form is shown, as after a change of displays. */
public final class PanelAction implements PanelTask {
    public final SecondScreenPanel2 owner;
    public final int kind;

    public PanelAction(SecondScreenPanel2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SecondScreenPanel2.onDisplaysChanged(owner);
    }
}
