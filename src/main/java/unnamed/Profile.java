package unnamed;

/** A profile: its source and mode. */
public abstract class Profile {
    public final ProfileSource source;
    public final int mode;

    protected Profile(ProfileSource source, int mode) {
        this.source = source;
        this.mode = mode;
    }
}
