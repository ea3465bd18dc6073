package unnamed;

/** A Galois field whose polynomials are TaggedHolder kind 4; zero is the polynomial 0. */
public final class GenericGF extends GaloisField {
    public final TaggedHolder zero;

    public GenericGF(int primitive, int size, int generatorBase) {
        super(primitive, size, generatorBase);
        zero = new TaggedHolder(this, new int[] {0});
    }
}
