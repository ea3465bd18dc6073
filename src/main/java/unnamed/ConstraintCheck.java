package unnamed;

import java.math.BigInteger;

public final class ConstraintCheck {
    private ConstraintCheck() {
    }

    /** Checks a key's modulus against the constraints in force. */
    public static void checkStrength(BigInteger modulus) {
        CryptoRegistry.CURRENT.get().check(modulus);
    }
}
