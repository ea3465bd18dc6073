package unnamed;

/**
 * A block cipher.
 */
public interface BlockCipherAlgorithm {
    String getAlgorithmName();

    void init(boolean forEncryption, CipherParams params);

    int getBlockSize();

    /** Processes one block from in at inOff into out at outOff; returns the block size. */
    int processBlock(int inOff, int outOff, byte[] in, byte[] out);
}
