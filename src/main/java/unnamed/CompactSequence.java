/*
 * Wraps either a tagged or an untagged structure as a single choice value and fixes its ASN.1
 * primitive when it is constructed. fromObject turns the accepted input types into that wrapper,
 * and toASN1Primitive returns the stored primitive.
 */
package unnamed;

public final class CompactSequence extends EncodableObject implements ChoiceType {
    public final EncodableObject sequence;
    public final Asn1Primitive primitive;

    public CompactSequence(TaggedStructure sequence) {
        this.sequence = sequence;
        // The tagged variant gets a new TaggedValue around the sequence, while the untagged
        // variant below reuses the sequence's own primitive.
        this.primitive = new TaggedValue(2, 128, 0, sequence);
    }

    public CompactSequence(UntaggedStructure sequence) {
        this.sequence = sequence;
        this.primitive = sequence.toASN1Primitive();
    }

    /**
     * Null and existing wrappers are returned as they are. The instanceof checks run in order, so
     * the more specific structure types are matched before TaggedValue and Asn1Sequence.
     */
    public static CompactSequence fromObject(Encodable obj) {
        if (obj == null || obj instanceof CompactSequence) {
            return (CompactSequence) obj;
        }

        if (obj instanceof TaggedStructure) {
            return new CompactSequence(TaggedStructure.from(obj));
        }

        if (obj instanceof UntaggedStructure) {
            return new CompactSequence((UntaggedStructure) obj);
        }

        if (obj instanceof TaggedValue) {
            TaggedValue tagObj = (TaggedValue) obj;

            // Reads the tagged content with explicit set to false as a sequence, then treats it as
            // the tagged variant, so the constructor wraps it in a TaggedValue again.
            return new CompactSequence(TaggedStructure.from((Asn1Sequence) Asn1Sequence.TYPE.fromTagged(tagObj, false)));
        }

        if (obj instanceof Asn1Sequence) {
            return new CompactSequence(UntaggedStructure.from(obj));
        }

        // Any other type goes to Logger2.argumentError; if that call returns, the caller gets
        // null.
        Logger2.argumentError("unknown object in factory: " + obj.getClass().getName());

        return null;
    }

    @Override
    public final Asn1Primitive toASN1Primitive() {
        return primitive;
    }
}
