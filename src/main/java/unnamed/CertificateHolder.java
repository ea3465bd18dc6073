package unnamed;

/**
 * Holds a certificate in its ASN.1 form.
 */
public final class CertificateHolder {
    public final EncodableObject certificate;

    public CertificateHolder(EncodableObject certificate) {
        this.certificate = certificate;
    }
}
