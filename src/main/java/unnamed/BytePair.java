/*
 * Pairs two byte arrays as a ParameterSet, keeping the given array references without copying
 * them.
 */
package unnamed;

public final class BytePair implements ParameterSet {
    public final byte[] firstBytes;
    public final byte[] secondBytes;

    public BytePair(byte[] firstBytes, byte[] secondBytes) {
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }
}
