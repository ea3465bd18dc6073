package unnamed;

/**
 * Anything that can give its ASN.1 primitive form.
 */
public interface Encodable {
    Asn1Primitive toASN1Primitive();
}
