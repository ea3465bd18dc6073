package unnamed;

import java.security.cert.CertificateParsingException;

/**
 * A certificate that could not be parsed; underlyingCause is the failure underneath.
 */
public class CertificateParseError extends CertificateParsingException {
    public Throwable underlyingCause;

    public CertificateParseError(String message) {
        super(message);
    }

    @Override
    public Throwable getCause() {
        return underlyingCause;
    }
}
