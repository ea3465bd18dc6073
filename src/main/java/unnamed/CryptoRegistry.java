package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide crypto settings: the constraints in force, the properties, and the default source
 * of randomness.
 */
public final class CryptoRegistry {
    public static final AtomicReference<CryptoConstraints> CURRENT = new AtomicReference<>(new CryptoConstraints(0));
    public static final ThreadLocal<java.util.Map<String, Object>> properties = ThreadLocal.withInitial(java.util.HashMap::new);
    private static volatile SecureRandom secureRandom;

    private CryptoRegistry() {
    }

    public static SecureRandom getSecureRandom() {
        if (secureRandom == null) {
            secureRandom = new SecureRandom();
        }
        return secureRandom;
    }
}
