package unnamed;

/**
 * An ASN.1 BIT STRING: the data bytes and the count of unused bits in the last byte.
 */
public final class BitStringValue extends Asn1Primitive {
    public final byte[] data;
    public final int padBits;

    public BitStringValue(byte[] data, int padBits) {
        this.data = data;
        this.padBits = padBits;
    }

    public static BitStringValue getInstance(Object obj) {
        if (obj == null || obj instanceof BitStringValue) {
            return (BitStringValue) obj;
        }
        if (obj instanceof Encodable && ((Encodable) obj).toASN1Primitive() instanceof BitStringValue) {
            return (BitStringValue) ((Encodable) obj).toASN1Primitive();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public int tag() {
        return 0x03;
    }

    @Override
    public byte[] contents() {
        byte[] contents = new byte[data.length + 1];
        contents[0] = (byte) padBits;
        System.arraycopy(data, 0, contents, 1, data.length);
        return contents;
    }
}
