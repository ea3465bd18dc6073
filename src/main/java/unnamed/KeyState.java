package unnamed;

/**
 * SPHINCS+ private key parameters: the private half (seed, PRF key) and the public half (seed,
 * root).
 */
public final class KeyState extends KeyBase {
    public final SphincsKey recipientKeys;
    public final SphincsKey senderKeys;

    public KeyState(SphincsEngine params, SphincsKey recipientKeys, SphincsKey senderKeys) {
        super(params, true);
        this.recipientKeys = recipientKeys;
        this.senderKeys = senderKeys;
    }
}
