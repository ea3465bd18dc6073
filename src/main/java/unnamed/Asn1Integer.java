package unnamed;

import java.math.BigInteger;

/**
 * An ASN.1 INTEGER.
 */
public final class Asn1Integer extends Asn1Primitive {
    public final BigInteger value;

    public Asn1Integer(long value) {
        this.value = BigInteger.valueOf(value);
    }

    public Asn1Integer(byte[] contents) {
        this.value = new BigInteger(contents);
    }

    public static Asn1Integer getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Integer) {
            return (Asn1Integer) obj;
        }
        if (obj instanceof Encodable && ((Encodable) obj).toASN1Primitive() instanceof Asn1Integer) {
            return (Asn1Integer) ((Encodable) obj).toASN1Primitive();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public int tag() {
        return 0x02;
    }

    @Override
    public byte[] contents() {
        return value.toByteArray();
    }
}
