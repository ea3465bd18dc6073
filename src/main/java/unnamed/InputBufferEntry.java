package unnamed;

/** A free decoder input buffer and the input generation it belongs to. */
public final class InputBufferEntry {
    public final int index;
    public final long generation;

    public InputBufferEntry(int index, long generation) {
        this.index = index;
        this.generation = generation;
    }
}
