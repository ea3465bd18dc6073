package unnamed;

/** Identifies one decoder instance; callbacks carrying an older token are ignored. */
public final class CodecToken {
    public final long generation;

    public CodecToken(long generation) {
        this.generation = generation;
    }
}
