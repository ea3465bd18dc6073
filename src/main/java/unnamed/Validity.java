package unnamed;

/**
 * A validity period: not before, not after.
 */
public final class Validity extends EncodableObject {
    public Asn1Time notBefore;
    public Asn1Time notAfter;

    @Override
    public Asn1Primitive toASN1Primitive() {
        return new Asn1Sequence(notBefore, notAfter);
    }
}
