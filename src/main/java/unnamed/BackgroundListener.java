package unnamed;

/** A background-state listener of one session. */
public final class BackgroundListener {
    public final AppSession owner;

    public BackgroundListener(AppSession owner) {
        this.owner = owner;
    }
}
