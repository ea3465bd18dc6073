package unnamed;

/**
 * Marks what a cipher, MAC or signer takes to initialise.
 */
public interface CipherParams {
}
