package unnamed;

/**
 * A structure that is carried untagged inside a CHOICE.
 */
public final class UntaggedStructure extends EncodableObject {
    public final Asn1Sequence sequence;

    public UntaggedStructure(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    public static UntaggedStructure from(Object obj) {
        if (obj == null || obj instanceof UntaggedStructure) {
            return (UntaggedStructure) obj;
        }
        return new UntaggedStructure(Asn1Sequence.getInstance(obj));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return sequence;
    }
}
