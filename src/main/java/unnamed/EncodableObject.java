package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Base of the ASN.1 structures: the encoding is the DER form of the primitive, and two objects are
 * equal when their encodings are.
 */
public abstract class EncodableObject implements Encodable {

    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        toASN1Primitive().encode(out);
        return out.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Encodable)) {
            return false;
        }
        try {
            Asn1Primitive other = ((Encodable) o).toASN1Primitive();
            return Arrays.equals(toASN1Primitive().getEncoded(), other.getEncoded());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            return Arrays.hashCode(toASN1Primitive().getEncoded());
        } catch (IOException e) {
            return 0;
        }
    }
}
