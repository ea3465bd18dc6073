package unnamed;

import java.math.BigInteger;

/**
 * GOST R 34.10-94 domain parameters: the prime p, the prime order q and the generator g.
 */
public final class GostDomain {
    public final BigInteger p;
    public final BigInteger q;
    public final BigInteger g;

    public GostDomain(BigInteger p, BigInteger q, BigInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }
}
