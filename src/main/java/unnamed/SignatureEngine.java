package unnamed;

import java.math.BigInteger;

/**
 * A DSA-style signer: a signature is the pair (r, s).
 */
public interface SignatureEngine {
    void init(boolean forSigning, CipherParams params);

    BigInteger getOrder();

    BigInteger[] signBytes(byte[] message);

    boolean verifySignature(BigInteger r, BigInteger s, byte[] message);
}
