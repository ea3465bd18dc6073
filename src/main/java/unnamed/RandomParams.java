package unnamed;

import java.security.SecureRandom;

/**
 * Parameters with the source of randomness to use with them.
 */
public final class RandomParams implements CipherParams {
    public final CipherParams parameters;
    public final SecureRandom random;

    public RandomParams(CipherParams parameters, SecureRandom random) {
        this.parameters = parameters;
        this.random = random;
    }
}
