/*
 * Implements the Protobuf annotation interface as an ordinary object that carries a field tag,
 * with the integer encoding fixed at DEFAULT. This lets code build annotation values at runtime
 * instead of reading them from declarations.
 */
package unnamed;

public final class ProtobufTagAnnotation implements Protobuf {
    public final int tag;

    public ProtobufTagAnnotation(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class annotationType() {
        return Protobuf.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Protobuf) {
            Protobuf protobuf = (Protobuf) obj;
            // Any Protobuf with the same tag and DEFAULT encoding counts as equal, including
            // annotation instances of other classes.
            if (tag == protobuf.tag() && IntEncoding.DEFAULT.equals(protobuf.intEncoding())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The encoding term is constant, so the hash changes only with the tag.
        return (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e) + (tag ^ 0xde0d66);
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    @Override
    public final int tag() {
        return tag;
    }

    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + IntEncoding.DEFAULT + ")";
    }
}
