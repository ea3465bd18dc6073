package unnamed;

/**
 * Sequence of the algorithm, the payload under explicit tag 0, and optional parameters.
 */
public final class ParamsSequence extends ASN1Object {
    public ObjectIdentifier algorithm;
    public ASN1Parameter parameters;
    public ASN1Object payload;

    public ParamsSequence() {
    }

    public ParamsSequence(ObjectIdentifier algorithm, ASN1Payload payload2, ASN1ParameterValue parameters2) {
        this.algorithm = algorithm;
        this.payload = payload2;
        this.parameters = parameters2;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector(3);
        v.add(this.algorithm);
        v.add(new DerTaggedObject(true, 0, this.payload));
        // Parameters are left out when null, which gives a two-element sequence.
        if (this.parameters != null) {
            v.add(this.parameters);
        }
        DerSequence sequence = new DerSequence(v);
        sequence.contentsLength = -1;
        return sequence;
    }

    /**
     * Returns null for null, and the same object if it is already a ParamsSequence. Other input is
     * parsed, and an element of the wrong type throws ClassCastException.
     */
    public static ParamsSequence getInstance(ASN1Encodable obj) {
        if (obj instanceof ParamsSequence) {
            return (ParamsSequence) obj;
        }
        if (obj == null) {
            return null;
        }
        ASN1Sequence params = ASN1Sequence.getInstance(obj);
        ParamsSequence verifyInfo = new ParamsSequence();
        verifyInfo.algorithm = (ObjectIdentifier) params.getObjectAt(0);
        verifyInfo.payload = ((ASN1TaggedObject) params.getObjectAt(1)).getObject();
        // Parameters are read only when there are exactly three elements.
        if (params.size() == 3) {
            verifyInfo.parameters = (ASN1Parameter) params.getObjectAt(2);
        }
        return verifyInfo;
    }
}
