package unnamed;

/**
 * An algorithm identifier: the OID and its optional parameters.
 */
public final class AlgorithmIdentifier extends EncodableObject {
    public final Asn1Sequence sequence;

    public AlgorithmIdentifier(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    public static AlgorithmIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        }
        return new AlgorithmIdentifier(Asn1Sequence.getInstance(obj));
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return sequence;
    }
}
