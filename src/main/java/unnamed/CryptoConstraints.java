package unnamed;

import java.math.BigInteger;

/**
 * Limits a crypto service must meet; the default accepts every key.
 */
public class CryptoConstraints {
    public final int minimumBits;

    public CryptoConstraints(int minimumBits) {
        this.minimumBits = minimumBits;
    }

    public void check(BigInteger modulus) {
        if (modulus.bitLength() < minimumBits) {
            throw new IllegalStateException("service does not provide " + minimumBits + " bits of security");
        }
    }
}
