package unnamed;

/**
 * A message authentication code.
 */
public interface MacAlgorithm {
    String getAlgorithmName();

    void init(CipherParams params);

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int getMacSize();

    /** Writes the MAC at outOff and resets. Returns the number of bytes written. */
    int doFinal(byte[] out, int outOff);

    void reset();
}
