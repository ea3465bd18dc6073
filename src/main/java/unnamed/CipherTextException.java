package unnamed;

/**
 * Thrown when a ciphertext or its tag does not check out.
 */
public class CipherTextException extends Exception {
    public CipherTextException(String message) {
        super(message);
    }
}
