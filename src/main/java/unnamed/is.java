package unnamed;

/** A scan result: a the decoded barcode, b the frame it came from. */
public final class is {
    public final qe3 a;
    public final xx3 b;

    public is(qe3 result, xx3 source) {
        this.a = result;
        this.b = source;
    }
}
