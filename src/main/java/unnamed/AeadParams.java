package unnamed;

/**
 * Authenticated-encryption parameters: key, tag size in bits, nonce and associated text.
 */
public final class AeadParams implements CipherParams {
    public final KeyParam key;
    public final int macSize;
    public final byte[] nonce;
    public final byte[] associatedText;

    public AeadParams(KeyParam key, int macSize, byte[] nonce, byte[] associatedText) {
        this.key = key;
        this.macSize = macSize;
        this.nonce = nonce.clone();
        this.associatedText = associatedText == null ? null : associatedText.clone();
    }
}
