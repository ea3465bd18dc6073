package unnamed;

/**
 * Holds a cipher key, MAC key, IV and nonce, each passed through Closer.cloneBytes, and passes the
 * owner and true to CryptoBase.
 */
public final class SessionKeys extends CryptoBase {
   public final byte[] cipherKey;
   public final byte[] iv;
   public final byte[] macKey;
   public final byte[] nonce;

   public SessionKeys(KeyOwner owner, byte[] cipherKey, byte[] macKey, byte[] iv, byte[] nonce) {
      super(owner, true);
      this.cipherKey = Closer.cloneBytes(cipherKey);
      this.macKey = Closer.cloneBytes(macKey);
      this.iv = Closer.cloneBytes(iv);
      this.nonce = Closer.cloneBytes(nonce);
   }
}
