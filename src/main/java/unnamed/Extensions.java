package unnamed;

/**
 * A sequence of extensions.
 */
public final class Extensions extends EncodableObject {
    public final Asn1Sequence sequence;

    public Extensions(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    public static Extensions getInstance(Object obj) {
        if (obj == null || obj instanceof Extensions) {
            return (Extensions) obj;
        }
        return new Extensions(Asn1Sequence.getInstance(obj));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return sequence;
    }
}
