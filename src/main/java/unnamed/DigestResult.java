package unnamed;

/**
 * The message digest of a SPHINCS+ signature, with the hypertree index and the leaf index it
 * selects.
 */
public final class DigestResult {
    public final Object value;
    public final long counter;
    public final int index;

    public DigestResult(Object value, long counter, int index) {
        this.value = value;
        this.counter = counter;
        this.index = index;
    }
}
