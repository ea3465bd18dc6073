package unnamed;

import java.math.BigInteger;

/**
 * A Diffie-Hellman public key: y = g^x mod p over its group parameters.
 */
public final class PublicKeyValue extends TypedKey {
    public final BigInteger y;

    public PublicKeyValue(BigInteger y, Key params) {
        super(false, params);
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PublicKeyValue && ((PublicKeyValue) o).y.equals(y) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return y.hashCode() ^ super.hashCode();
    }
}
