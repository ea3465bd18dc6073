package unnamed;

/**
 * An ASN.1 tagged object. explicitness: 1 declared explicit, 2 declared implicit, 3 parsed
 * explicit, 4 parsed implicit.
 */
public class TaggedValue extends Asn1Primitive {
    public final int explicitness;
    public final int tagClass;
    public final int tagNo;
    public final Encodable obj;

    public TaggedValue(int explicitness, int tagClass, int tagNo, Encodable obj) {
        this.explicitness = explicitness;
        this.tagClass = tagClass;
        this.tagNo = tagNo;
        this.obj = obj;
    }

    /** A context-specific tag, explicit or implicit. */
    public TaggedValue(boolean explicit, int tagNo, Encodable obj) {
        this(explicit ? 1 : 2, 128, tagNo, obj);
    }

    public boolean isExplicit() {
        return explicitness == 1 || explicitness == 3;
    }

    public Encodable getBaseObject() {
        return obj;
    }

    public EncodableObject getObject() {
        return obj.toASN1Primitive();
    }

    /** The base object read as the given universal tag number. */
    public Asn1Primitive getBase(int universalTagNo) {
        Asn1Primitive base = obj.toASN1Primitive();
        if ((base.tag() & 0x1F) != universalTagNo) {
            throw new IllegalStateException("object is not of universal tag " + universalTagNo);
        }
        return base;
    }

    @Override
    public int tag() {
        int constructed = isExplicit() ? 0x20 : obj.toASN1Primitive().tag() & 0x20;
        return tagClass | constructed | tagNo;
    }

    @Override
    public byte[] contents() {
        Asn1Primitive base = obj.toASN1Primitive();
        return isExplicit() ? encoded(base) : base.contents();
    }

    private static byte[] encoded(Asn1Primitive base) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        base.encode(out);
        return out.toByteArray();
    }
}
