package unnamed;

/** The generation and token an input source must quote to drive a dual session's pointer. */
public final class DualInputReference {
    public final long generation;
    public final String token;

    public DualInputReference(long generation, String token) {
        this.generation = generation;
        this.token = token;
    }
}
