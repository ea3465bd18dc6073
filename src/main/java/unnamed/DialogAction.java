package unnamed;

/** Work for a float-ball menu on the UI thread. Kind 2: the crop region is gone, so the ball goes back inside the whole window. */
public final class DialogAction implements Runnable {
    public final DialogHolder holder;
    public final int kind;

    public DialogAction(DialogHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        holder.ball.setBounds(null);
    }
}
