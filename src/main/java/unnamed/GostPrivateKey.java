package unnamed;

import java.math.BigInteger;

public final class GostPrivateKey extends GostKey {
    public final BigInteger x;

    public GostPrivateKey(BigInteger x, GostDomain params) {
        super(true, params);
        this.x = x;
    }
}
