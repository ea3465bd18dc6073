package unnamed;

/**
 * A message digest.
 */
public interface HashDigest {
    String getAlgorithmName();

    int getDigestSize();

    /** The internal block length in bytes. */
    int getByteLength();

    void update(int offset, int length, byte[] in);

    /** Writes the digest at offset and resets. Returns the number of bytes written. */
    int doFinal(byte[] out, int offset);

    void reset();

    /** An independent digest in the same state. */
    HashDigest copy();
}
