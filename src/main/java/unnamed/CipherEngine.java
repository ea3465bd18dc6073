package unnamed;

/**
 * A key-wrap engine: encrypts a key with its MAC appended, and the reverse.
 */
public interface CipherEngine {
    void init(boolean forWrapping, CipherParams params);

    String getAlgorithmName();

    byte[] encryptAndMac(int length, byte[] in);

    byte[] decryptAndVerify(int length, byte[] in);
}
