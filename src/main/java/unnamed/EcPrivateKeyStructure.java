/*
 * Builds and reads an ASN.1 sequence holding an elliptic-curve private key: version 1, the key as
 * a fixed-width octet string, then optional context-tagged parameters [0] and public key [1]. The
 * constructor encodes these fields, getInstance wraps an existing sequence, and the getters read
 * fields back out of that sequence.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class EcPrivateKeyStructure extends EncodableObject {

    public Asn1Sequence sequence;

    public EcPrivateKeyStructure(int orderBitLength, BigInteger key, BitStringValue publicKeyParam, EncodableObject parameters) {
        // The key is padded to the whole bytes the curve order needs, for example 256 bits gives
        // 32 bytes and 521 bits gives 66.
        byte[] bytes = BigIntegerUtil.asUnsignedByteArray((orderBitLength + 7) / 8, key);
        EncodableVector vector = new EncodableVector(4);
        vector.add(new Asn1Integer(1L));
        vector.add(new DerOctetString(bytes, 0));

        if (parameters != null) {
            vector.add(new TaggedValue(true, 0, parameters));
        }

        if (publicKeyParam != null) {
            vector.add(new TaggedValue(true, 1, publicKeyParam));
        }

        Asn1Sequence seq = new Asn1Sequence(vector);
        seq.contentsLength = -1;
        this.sequence = seq;
    }

    public static EcPrivateKeyStructure getInstance(Object obj) {
        if (obj instanceof EcPrivateKeyStructure) {
            return (EcPrivateKeyStructure) obj;
        }
        if (obj != null) {
            Asn1Sequence seq = Asn1Sequence.getInstance(obj);
            EcPrivateKeyStructure structure = new EcPrivateKeyStructure();
            structure.sequence = seq;
            return structure;
        }
        return null;
    }

    public final BigInteger getPrivateKey() {
        DerOctetString key = (DerOctetString) sequence.getObjectAt(1);
        // Signum 1 reads the octets as unsigned, so a leading high bit still yields a positive
        // key.
        return new BigInteger(1, key.octets);
    }

    public final Asn1Primitive getTaggedObject(int tagNo, int encodingFlag) {
        Enumeration objects = sequence.getObjects();
        while (objects.hasMoreElements()) {
            Encodable obj = (Encodable) objects.nextElement();
            if (obj instanceof TaggedValue) {
                TaggedValue tag = (TaggedValue) obj;
                // 128 is the context-specific tag class; a negative encodingFlag returns the base
                // object, otherwise getBase decides how the content is read.
                if (tag.tagClass == 128 && tag.tagNo == tagNo) {
                    if (encodingFlag < 0) {
                        return tag.getBaseObject().toASN1Primitive();
                    }
                    Asn1Primitive inner = tag.getBase(encodingFlag);
                    return inner;
                }
            }
        }
        return null;
    }

    @Override
    public final Asn1Primitive toASN1Primitive() {
        return sequence;
    }

    public EcPrivateKeyStructure() {
    }
}
