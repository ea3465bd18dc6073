/*
 * Encodes as a sequence holding tagNo followed by the wrapped object, placed inside a TaggedValue
 * built with true and tag number 0.
 */
package unnamed;

public final class ExplicitTaggedObject extends EncodableObject {
    public ObjectIdentifier tagNo;
    public EncodableObject object;

    @Override // unnamed.EncodableObject
    public final Asn1Primitive toASN1Primitive() {
        Asn1Sequence sequence = new Asn1Sequence(this.tagNo, new TaggedValue(true, 0, this.object), 0);
        // Set on each call after the sequence is built, so every returned sequence carries
        // contentsLength -1.
        sequence.contentsLength = -1;
        return sequence;
    }
}
