package unnamed;

/** A callback of one transition of a host. */
public abstract class TransitionCallback {
    public final TransitionHost owner;
    public final int index;
    public final Object extra;

    protected TransitionCallback(TransitionHost owner, int index, Object extra) {
        this.owner = owner;
        this.index = index;
        this.extra = extra;
    }

    public abstract void onEvent(TransitionEvent event);

    public abstract boolean onComplete();
}
