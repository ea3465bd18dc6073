/*
 * Pairs an octet-string key id with an object identifier and converts it to and from a two-element
 * ASN.1 sequence. getInstance returns an existing instance unchanged, returns null for null, and
 * otherwise reads the sequence.
 */
package unnamed;

import java.util.Enumeration;

public final class KeyPairHolder
        extends EncodableObject {
    public static KeyPairHolder getInstance(
            Object obj) {
        if (obj instanceof KeyPairHolder) {
            return (KeyPairHolder) obj;
        }
        if (obj != null) {
            // Elements are read by position. A sequence with fewer than two elements, or elements
            // of the wrong types, throws.
            Asn1Sequence s = Asn1Sequence.getInstance(obj);
            KeyPairHolder asn1SequenceReadKeyValue = new KeyPairHolder();
            Enumeration e = s.getObjects();
            asn1SequenceReadKeyValue.keyId = (DerOctetString) e.nextElement();
            asn1SequenceReadKeyValue.keyValue =
                    (ObjectIdentifier) e.nextElement();
            return asn1SequenceReadKeyValue;
        }
        return null;
    }

    public DerOctetString
            keyId;
    public ObjectIdentifier
            keyValue;

    public KeyPairHolder(
            ObjectIdentifier
                    objectIdentifierInNode,
            byte[] keyID) {
        this.keyId = new DerOctetString(
                Closer.copyOf(keyID), 0);
        this.keyValue =
                objectIdentifierInNode;
    }

    @Override
    public final Asn1Primitive toASN1Primitive() {
        // Writes keyId before keyValue, the same order getInstance reads them.
        return new Asn1Sequence(this.keyId,
                this.keyValue);
    }

    public KeyPairHolder() {
    }
}
