/*
 * Key generation parameters that take their strength from the bit length of keyParams.prime and
 * keep keyParams alongside.
 */
package unnamed;

import java.security.SecureRandom;

public final class RandomKeyParams extends KeyGenParameters {
    public final Key keyParams;

    public RandomKeyParams(Key keyParams, SecureRandom secureRandom) {
        super(keyParams.prime.bitLength(), secureRandom);
        this.keyParams = keyParams;
    }
}
