package unnamed;

/**
 * The signed part of a certificate, encoded in the order SignedCertificateData reads it; absent
 * optional fields are left out.
 */
public final class TbsCertificate extends EncodableObject {
    public Asn1Integer version;
    public Name issuer;
    public Asn1Time validity;
    public AlgorithmIdentifier signature;
    public Asn1Integer serialNumber;
    public Validity validityPeriod;
    public Asn1Sequence subjectPublicKeyInfo;
    public BitStringValue issuerUniqueId;
    public Extensions extensions;

    @Override
    public Asn1Primitive toASN1Primitive() {
        EncodableVector vector = new EncodableVector(9);
        Encodable[] fields = {version, issuer, validity, signature, serialNumber, validityPeriod,
                subjectPublicKeyInfo, issuerUniqueId, extensions};
        for (Encodable field : fields) {
            if (field != null) {
                vector.add(field);
            }
        }
        return new Asn1Sequence(vector);
    }
}
