package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * An ASN.1 value in its primitive form: an identifier octet and the contents, written as DER.
 */
public abstract class Asn1Primitive extends EncodableObject {

    /** The identifier octet: class, constructed bit and tag number (below 31). */
    public abstract int tag();

    public abstract byte[] contents();

    @Override
    public Asn1Primitive toASN1Primitive() {
        return this;
    }

    public void encode(ByteArrayOutputStream out) {
        writeTlv(out, tag(), contents());
    }

    public static void writeTlv(ByteArrayOutputStream out, int tag, byte[] contents) {
        out.write(tag);
        int length = contents.length;
        if (length < 128) {
            out.write(length);
        } else {
            int count = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | count);
            for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
                out.write(length >>> shift);
            }
        }
        out.write(contents, 0, length);
    }
}
