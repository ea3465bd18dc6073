package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class EcPrivateKeyStructure extends EncodableObject {

    public SequenceObject sequence;

    public EcPrivateKeyStructure(int orderBitLength, BigInteger key, BitStringValue publicKeyParam, EncodableObject parameters) {
        byte[] bytes = BigIntegerBytes.toUnsignedBytes((orderBitLength + 7) / 8, key);
        ItemVector vector = new ItemVector(4);
        vector.add(new IntegerValue(1L));
        vector.add(new OctetStringValue(bytes, 0));

        if (parameters != null) {
            vector.add(new ExplicitTagged(true, 0, parameters));
        }

        if (publicKeyParam != null) {
            vector.add(new ExplicitTagged(true, 1, publicKeyParam));
        }

        EncodedSequence seq = new EncodedSequence(vector);
        seq.cachedLength = -1;
        this.sequence = seq;
    }

    public static EcPrivateKeyStructure getInstance(Object obj) {
        if (obj instanceof EcPrivateKeyStructure) {
            return (EcPrivateKeyStructure) obj;
        }
        if (obj != null) {
            SequenceObject seq = SequenceObject.from(obj);
            EcPrivateKeyStructure structure = new EcPrivateKeyStructure();
            structure.sequence = seq;
            return structure;
        }
        return null;
    }

    public final BigInteger getPrivateKey() {
        OctetStringBase key = (OctetStringBase) sequence.get(1);
        return new BigInteger(1, key.octets);
    }

    public final PrimitiveObject getTaggedObject(int tagNo, int encodingFlag) {
        Enumeration objects = sequence.elements();
        while (objects.hasMoreElements()) {
            Encodable obj = (Encodable) objects.nextElement();
            if (obj instanceof TaggedObject) {
                TaggedObject tag = (TaggedObject) obj;
                if (tag.tagClass == 128 && tag.tagNo == tagNo) {
                    if (encodingFlag < 0) {
                        return tag.getBaseObject().toASN1Primitive();
                    }
                    PrimitiveObject inner = tag.getBase(encodingFlag);
                    return inner;
                }
            }
        }
        return null;
    }

    @Override
    public final PrimitiveObject toASN1Primitive() {
        return sequence;
    }

    public EcPrivateKeyStructure() {
    }
}
