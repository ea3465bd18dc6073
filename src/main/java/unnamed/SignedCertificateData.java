/*
 * Parses a three-element ASN.1 sequence (a certificate body, a signature algorithm and a signature
 * bit string) into this object. The body is built from a 6 to 9 element inner sequence when it is
 * not already a TbsCertificate. Any sequence of the wrong size is logged with its size and makes
 * getInstance return null, so callers must handle null. toASN1Primitive writes the three parts
 * back in the same order.
 */
package unnamed;

public final class SignedCertificateData
        extends EncodableObject {
    public TbsCertificate version;
    public AlgorithmIdentifier signatureAlgorithm;
    public BitStringValue signatureValue;

    public static SignedCertificateData getInstance(Asn1Primitive obj) {
        Validity validity = null;
        TbsCertificate tbsCertificate = null;
        if (obj != null) {
            Asn1Sequence asn1Sequence = Asn1Sequence.getInstance(obj);
            SignedCertificateData signedCertificate = new SignedCertificateData();
            // The outer sequence must have exactly three elements. Any other size is logged below
            // and returns null.
            if (asn1Sequence.size() == 3) {
                Encodable object = asn1Sequence.getObjectAt(0);
                if (object instanceof TbsCertificate) {
                    tbsCertificate = (TbsCertificate) object;
                } else if (object != null) {
                    int startPos;
                    Asn1Sequence s = Asn1Sequence.getInstance(object);
                    tbsCertificate = new TbsCertificate();
                    // The body must have 6 to 9 elements. If it starts with an integer, it needs
                    // at least 7, because that integer takes one of the slots.
                    if (s.size() < 6 || s.size() > 9) {
                        Logger2.error(SequenceMessages.appendSize(s, new StringBuilder("Bad sequence size: ")));
                        return null;
                    }
                    // A leading integer sets startPos to 0. Otherwise, startPos -1 shifts every
                    // fixed field one place left and the version defaults to 0. For example,
                    // without the integer the fixed fields are indices 0 to 5. With it, they are
                    // indices 1 to 6.
                    if (s.getObjectAt(0) instanceof Asn1Integer) {
                        if (s.size() < 7) {
                            Logger2.error(SequenceMessages.appendSize(s, new StringBuilder("Bad sequence size: ")));
                            return null;
                        }
                        startPos = 0;
                        tbsCertificate.version = Asn1Integer.getInstance(s.getObjectAt(0));
                    } else {
                        startPos = -1;
                        tbsCertificate.version = new Asn1Integer(0L);
                    }
                    tbsCertificate.issuer = Name.getInstance(s.getObjectAt(startPos + 1));
                    tbsCertificate.validity = Asn1Time.getInstance(s.getObjectAt(startPos + 2));
                    tbsCertificate.signature = AlgorithmIdentifier.getInstance(s.getObjectAt(startPos + 3));
                    tbsCertificate.serialNumber = Asn1Integer.getInstance(s.getObjectAt(startPos + 4));
                    // This element becomes a Validity only if it is a two-element sequence of
                    // times. Any other size logs and returns null for the whole certificate.
                    Encodable validityObject = s.getObjectAt(startPos + 5);
                    if (validityObject instanceof Validity) {
                        validity = (Validity) validityObject;
                    } else if (validityObject != null) {
                        Asn1Sequence asn1Sequence2 = Asn1Sequence.getInstance(validityObject);
                        validity = new Validity();
                        if (asn1Sequence2.size() != 2) {
                            Logger2.error(SequenceMessages.appendSize(asn1Sequence2, new StringBuilder("Bad sequence size: ")));
                            return null;
                        }
                        validity.notBefore = Asn1Time.getInstance(asn1Sequence2.getObjectAt(0));
                        validity.notAfter = Asn1Time.getInstance(asn1Sequence2.getObjectAt(1));
                    }
                    tbsCertificate.validityPeriod = validity;
                    tbsCertificate.subjectPublicKeyInfo = Asn1Sequence.getInstance(s.getObjectAt(startPos + 6));
                    // Elements after the fixed ones are optional. Bit strings go to
                    // issuerUniqueId, sequences or Extensions go to extensions, and anything else
                    // is skipped. A later match overwrites an earlier one.
                    for (int i = startPos + 7; i < s.size(); ++i) {
                        Encodable optional = s.getObjectAt(i);
                        if (optional instanceof BitStringValue) {
                            tbsCertificate.issuerUniqueId = BitStringValue.getInstance(s.getObjectAt(i));
                            continue;
                        }
                        if (!(optional instanceof Asn1Sequence) && !(optional instanceof Extensions)) {
                            continue;
                        }
                        tbsCertificate.extensions = Extensions.getInstance(s.getObjectAt(i));
                    }
                }
                signedCertificate.version = tbsCertificate;
                signedCertificate.signatureAlgorithm = AlgorithmIdentifier.getInstance(asn1Sequence.getObjectAt(1));
                signedCertificate.signatureValue = BitStringValue.getInstance(asn1Sequence.getObjectAt(2));
                return signedCertificate;
            }
            Logger2.error(SequenceMessages.appendSize(asn1Sequence, new StringBuilder("Bad sequence size: ")));
        }
        return null;
    }

    @Override
    public final Asn1Primitive toASN1Primitive() {
        // Writes the three parts in the order getInstance reads them.
        EncodableVector vector = new EncodableVector(3);
        vector.add(this.version);
        vector.add(this.signatureAlgorithm);
        vector.add(this.signatureValue);
        Asn1Sequence sequence = new Asn1Sequence(vector);
        sequence.contentsLength = -1;
        return sequence;
    }
}
