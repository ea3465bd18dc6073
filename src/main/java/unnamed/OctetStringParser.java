package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An octet string read as a stream; loading it reads the rest of the stream.
 */
public final class OctetStringParser implements Encodable {
    public final InputStream stream;

    public OctetStringParser(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getOctetStream() {
        return stream;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = stream.read(buffer, 0, buffer.length)) >= 0; ) {
                out.write(buffer, 0, count);
            }
            return new DerOctetString(out.toByteArray(), 0);
        } catch (IOException e) {
            throw new IllegalStateException("IOException converting stream to byte array: " + e.getMessage(), e);
        }
    }
}
