package unnamed;

/** Kind 1, posted once the stream view got its full size back: lays the stream out again. */
public final class PanelRunnable implements Runnable {
    public final SecondScreenPanel2 owner;
    public final int kind;

    public PanelRunnable(SecondScreenPanel2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        com.limelight.Game game = owner.game;
        if (!game.isFinishing() && !game.isDestroyed()) {
            game.applyPanelLayout();
        }
    }
}
