package unnamed;

/**
 * A digest with output of any length.
 */
public interface XofDigest extends HashDigest {
    /** Writes length bytes of output at offset; later calls continue the output. */
    int output(int offset, int length, byte[] out);
}
