package unnamed;

public final class SequenceFactory {
    private SequenceFactory() {
    }

    public static Asn1Sequence create(EncodableVector vector) {
        return new Asn1Sequence(vector);
    }
}
