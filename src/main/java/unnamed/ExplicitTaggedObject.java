package unnamed;

public final class ExplicitTaggedObject extends AsnObject {
    public AsnIdentifier tagNo;
    public AsnObject object;

    @Override // unnamed.AsnObject
    public final AsnPrimitive toASN1Primitive() {
        AsnSequence sequence = new AsnSequence(this.tagNo, new AsnTaggedObject(true, 0, this.object), 0);
        sequence.encodedLength = -1;
        return sequence;
    }
}
