package unnamed;

/**
 * A distinguished name: the sequence of its relative distinguished names.
 */
public final class Name extends EncodableObject {
    public final Asn1Sequence sequence;

    public Name(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    public static Name getInstance(Object obj) {
        if (obj == null || obj instanceof Name) {
            return (Name) obj;
        }
        return new Name(Asn1Sequence.getInstance(obj));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return sequence;
    }
}
