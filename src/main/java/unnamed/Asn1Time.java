package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * An ASN.1 GeneralizedTime, kept as its text (for example "20250101000000Z").
 */
public final class Asn1Time extends Asn1Primitive {
    public final String time;

    public Asn1Time(String time) {
        this.time = time;
    }

    public static Asn1Time getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Time) {
            return (Asn1Time) obj;
        }
        if (obj instanceof Encodable && ((Encodable) obj).toASN1Primitive() instanceof Asn1Time) {
            return (Asn1Time) ((Encodable) obj).toASN1Primitive();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public int tag() {
        return 0x18;
    }

    @Override
    public byte[] contents() {
        return time.getBytes(StandardCharsets.US_ASCII);
    }
}
