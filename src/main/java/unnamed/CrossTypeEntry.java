package unnamed;

/** A conversion entry between two different sample types. */
public final class CrossTypeEntry extends SameTypeEntry {
    public CrossTypeEntry(SampleType from, SampleType to, int cost) {
        super(from, to, cost);
    }
}
