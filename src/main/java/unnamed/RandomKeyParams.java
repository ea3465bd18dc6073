package unnamed;

import java.security.SecureRandom;

public final class RandomKeyParams extends KeyGenParameters {
    public final KeyGroupParameters keyParams;

    public RandomKeyParams(KeyGroupParameters keyParams, SecureRandom secureRandom) {
        super(keyParams.prime.bitLength(), secureRandom);
        this.keyParams = keyParams;
    }
}
