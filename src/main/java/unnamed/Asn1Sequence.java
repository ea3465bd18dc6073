package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Enumeration;

/**
 * An ASN.1 SEQUENCE: holds its elements in order and encodes them one after another.
 */
public class Asn1Sequence extends Asn1Primitive {
    public static final Type TYPE = new Type();

    public final Encodable[] elements;
    /** Cached length of the contents; -1 until computed. */
    public int contentsLength = -1;

    public Asn1Sequence(EncodableVector vector) {
        this.elements = vector.toArray();
    }

    public Asn1Sequence(Encodable first, Encodable second) {
        this.elements = new Encodable[] {first, second};
    }

    /** The trailing int of this form is not kept. */
    public Asn1Sequence(Encodable first, Encodable second, int unused) {
        this(first, second);
    }

    public static Asn1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Sequence) {
            return (Asn1Sequence) obj;
        }
        if (obj instanceof Encodable) {
            Asn1Primitive primitive = ((Encodable) obj).toASN1Primitive();
            if (primitive instanceof Asn1Sequence) {
                return (Asn1Sequence) primitive;
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public Encodable getObjectAt(int index) {
        return elements[index];
    }

    public int size() {
        return elements.length;
    }

    public Enumeration getObjects() {
        return Collections.enumeration(java.util.Arrays.asList(elements));
    }

    @Override
    public int tag() {
        return 0x30;
    }

    @Override
    public byte[] contents() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Encodable element : elements) {
            element.toASN1Primitive().encode(out);
        }
        contentsLength = out.size();
        return out.toByteArray();
    }

    /** Reads a tagged object as a sequence. */
    public static final class Type {
        public Asn1Primitive fromTagged(TaggedValue tagged, boolean explicit) {
            Asn1Primitive base = tagged.getBaseObject().toASN1Primitive();
            if (!explicit && tagged.isExplicit() && !(base instanceof Asn1Sequence)) {
                // An implicitly tagged sequence of one element parses as an explicit tag.
                EncodableVector vector = new EncodableVector(1);
                vector.add(base);
                return new Asn1Sequence(vector);
            }
            return getInstance(base);
        }
    }
}
