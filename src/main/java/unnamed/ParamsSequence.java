/*
 * Models an ASN.1 structure made of an algorithm identifier, a payload wrapped in context tag 0
 * and optional parameters. toASN1Primitive writes these in that order, and getInstance reads them
 * back by position.
 */
package unnamed;

public final class ParamsSequence extends EncodableObject {
    public ObjectIdentifier algorithm;
    public Encodable parameters;
    public EncodableObject payload;

    public ParamsSequence() {
    }

    public ParamsSequence(ObjectIdentifier algorithm, EncodableObject payload2, Encodable parameters2) {
        this.algorithm = algorithm;
        this.payload = payload2;
        this.parameters = parameters2;
    }

    @Override
    public final Asn1Primitive toASN1Primitive() {
        EncodableVector v = new EncodableVector(3);
        v.add(this.algorithm);
        v.add(new TaggedValue(true, 0, this.payload));
        // Null parameters are left out, which gives a two-element sequence; getInstance reads
        // parameters only when the size is 3.
        if (this.parameters != null) {
            v.add(this.parameters);
        }
        Asn1Sequence sequence = new Asn1Sequence(v);
        sequence.contentsLength = -1;
        return sequence;
    }

    /**
     * An existing instance is returned unchanged and null gives null; any other input must parse
     * as a sequence with the expected element types, or a cast fails.
     */
    public static ParamsSequence getInstance(Encodable obj) {
        if (obj instanceof ParamsSequence) {
            return (ParamsSequence) obj;
        }
        if (obj == null) {
            return null;
        }
        Asn1Sequence params = Asn1Sequence.getInstance(obj);
        ParamsSequence verifyInfo = new ParamsSequence();
        verifyInfo.algorithm = (ObjectIdentifier) params.getObjectAt(0);
        verifyInfo.payload = ((TaggedValue) params.getObjectAt(1)).getObject();
        if (params.size() == 3) {
            verifyInfo.parameters = (Encodable) params.getObjectAt(2);
        }
        return verifyInfo;
    }
}
