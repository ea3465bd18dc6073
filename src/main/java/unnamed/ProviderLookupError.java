package unnamed;

import java.security.cert.CertificateException;

/**
 * The security provider a certificate conversion asked for is not installed; underlyingCause is
 * the lookup failure.
 */
public class ProviderLookupError extends CertificateException {
    public Throwable underlyingCause;

    public ProviderLookupError(String message) {
        super(message);
    }

    @Override
    public Throwable getCause() {
        return underlyingCause;
    }
}
