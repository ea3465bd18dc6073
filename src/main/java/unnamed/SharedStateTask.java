package unnamed;

/** Kind 1: the stream's state was applied again, so the second-screen panels are refreshed to match it. */
public final class SharedStateTask implements PanelTask {
    public final SecondScreenPanel2 owner;
    public final int kind;

    public SharedStateTask(SecondScreenPanel2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        owner.refreshPanels();
    }
}
