package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Produces the per-signature value k of a DSA-style signer, at random or deterministically.
 */
public interface KCalculator {
    boolean isDeterministic();

    void init(BigInteger n, SecureRandom random);

    void init(BigInteger n, BigInteger d, byte[] message);

    BigInteger nextK();
}
