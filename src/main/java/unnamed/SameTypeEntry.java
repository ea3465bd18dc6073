package unnamed;

/** A conversion entry from one sample type to another, with its cost. */
public class SameTypeEntry {
    public final SampleType from;
    public final SampleType to;
    public final int cost;

    public SameTypeEntry(SampleType from, SampleType to, int cost) {
        this.from = from;
        this.to = to;
        this.cost = cost;
    }
}
