package unnamed;

/** A provider that stands for "none yet", tagged with a kind. */
public final class Placeholder implements ServiceProvider {
    public final int kind;

    public Placeholder(int kind) {
        this.kind = kind;
    }
}
