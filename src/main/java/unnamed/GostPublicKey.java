package unnamed;

import java.math.BigInteger;

public final class GostPublicKey extends GostKey {
    public final BigInteger y;

    public GostPublicKey(BigInteger y, GostDomain params) {
        super(false, params);
        this.y = y;
    }
}
