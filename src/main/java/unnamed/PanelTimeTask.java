package unnamed;

/**
 * Rebuilds the second-screen panels for a change of displays (kind 0), unless another change
 * (a newer display generation than token) came since.
 */
public final class PanelTimeTask implements PanelTask {
    public final SecondScreenPanel2 owner;
    public final long token;
    public final int kind;

    public PanelTimeTask(SecondScreenPanel2 owner, long token, int kind) {
        this.owner = owner;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (owner.displayGen == token) {
            SecondScreenPanel2.onDisplaysChanged(owner);
        }
    }
}
