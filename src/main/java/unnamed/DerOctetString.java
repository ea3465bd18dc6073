package unnamed;

/**
 * An ASN.1 OCTET STRING. The int of the constructor is the copy's marker (0 at every caller) and is
 * not kept.
 */
public class DerOctetString extends Asn1Primitive {
    public final byte[] octets;

    public DerOctetString(byte[] octets, int unused) {
        if (octets == null) {
            throw new NullPointerException("'octets' cannot be null");
        }
        this.octets = octets;
    }

    @Override
    public int tag() {
        return 0x04;
    }

    @Override
    public byte[] contents() {
        return octets;
    }
}
