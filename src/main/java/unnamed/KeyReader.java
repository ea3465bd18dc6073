package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads an encoded public key from a stream.
 */
public interface KeyReader {
    KeyBase readKey(ByteArrayInputStream stream) throws IOException;
}
