package unnamed;

/**
 * A structure that is carried under an implicit tag inside a CHOICE.
 */
public final class TaggedStructure extends EncodableObject {
    public final Asn1Sequence sequence;

    public TaggedStructure(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    public static TaggedStructure from(Object obj) {
        if (obj == null || obj instanceof TaggedStructure) {
            return (TaggedStructure) obj;
        }
        return new TaggedStructure(Asn1Sequence.getInstance(obj));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return sequence;
    }
}
