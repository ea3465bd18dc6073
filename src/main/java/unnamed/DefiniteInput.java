package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The contents of a definite-length encoding: exactly length bytes, then end of stream.
 */
public final class DefiniteInput extends LimitedInput {
    public int remaining;

    public DefiniteInput(InputStream in, int length) {
        super(in);
        this.remaining = length;
    }

    @Override
    public int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        int b = in.read();
        if (b < 0) {
            throw new EOFException("DEF length object truncated by " + remaining);
        }
        remaining--;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining == 0) {
            return -1;
        }
        int count = in.read(buffer, offset, Math.min(length, remaining));
        if (count < 0) {
            throw new EOFException("DEF length object truncated by " + remaining);
        }
        remaining -= count;
        return count;
    }

    public byte[] toByteArray() throws IOException {
        byte[] bytes = new byte[remaining];
        int offset = 0;
        while (offset < bytes.length) {
            offset += read(bytes, offset, bytes.length - offset);
        }
        return bytes;
    }
}
