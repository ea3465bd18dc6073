/*
 * Wraps a byte array and encodes it as a DER octet-string primitive.
 */
package unnamed;

public final class EncodedOctetString extends EncodableObject {
    public byte[] data;

    @Override
    public final Asn1Primitive toASN1Primitive() {
        return new DerOctetString(Closer.copyOf(data), 0);
    }
}
