/*
 * RSA key parameters built from a modulus and domain parameters, passing true to the base.
 * Equality needs another RsaKeyParameters with an equal modulus and equal base state. The hash
 * uses only the modulus, which equal objects always share.
 */
package unnamed;

import java.math.BigInteger;

public final class RsaKeyParameters extends KeyParametersBase {
    public final BigInteger modulus;

    public RsaKeyParameters(BigInteger modulus, DomainParams params) {
        super(true, params);
        this.modulus = modulus;
    }

    @Override // unnamed.KeyParametersBase
    public final boolean equals(Object obj) {
        if (!(obj instanceof RsaKeyParameters)) {
            return false;
        }
        RsaKeyParameters other = (RsaKeyParameters) obj;
        return other.modulus.equals(this.modulus) && super.equals(obj);
    }

    @Override // unnamed.KeyParametersBase
    public final int hashCode() {
        return this.modulus.hashCode();
    }
}
