package unnamed;

import java.security.SecureRandom;

/**
 * What a key-pair generator needs: the key strength in bits and a source of randomness.
 */
public class KeyGenParameters {
    public final int strength;
    public final SecureRandom random;

    public KeyGenParameters(int strength, SecureRandom random) {
        this.strength = strength;
        this.random = random;
    }
}
