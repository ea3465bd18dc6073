package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads BER objects from a stream, one identifier octet at a time. Definite lengths and tag
 * numbers below 31 only; universal types: INTEGER, OCTET STRING, SEQUENCE.
 */
public final class StreamParser {
    public final InputStream input;

    public StreamParser(InputStream input) {
        this.input = input;
    }

    /** Reads the remaining objects, each in its primitive form. */
    public EncodableVector readVector() throws IOException {
        EncodableVector vector = new EncodableVector(4);
        for (int tag; (tag = input.read()) >= 0; ) {
            vector.add(parseObject(tag).toASN1Primitive());
        }
        return vector;
    }

    /** Reads the object whose identifier octet was just read. */
    public Encodable parseObject(int tag) throws IOException {
        if ((tag & 0x1F) == 0x1F) {
            throw new IOException("high tag numbers not supported");
        }
        DefiniteInput contents = new DefiniteInput(input, readLength());
        boolean constructed = (tag & 0x20) != 0;
        if ((tag & 0xC0) != 0) {
            return new ImageSourceFactory(tag & 0xC0, tag & 0x1F, constructed, new StreamParser(contents));
        }
        switch (tag & 0x1F) {
            case 0x02:
                return new Asn1Integer(contents.toByteArray());
            case 0x04:
                return new OctetStringParser(constructed ? new SegmentedInputStream(new StreamParser(contents)) : contents);
            case 0x10:
                return SequenceFactory.create(new StreamParser(contents).readVector());
            default:
                throw new IOException("unknown tag " + (tag & 0x1F) + " encountered");
        }
    }

    private int readLength() throws IOException {
        int length = input.read();
        if (length < 0) {
            throw new IOException("EOF found when length expected");
        }
        if (length == 0x80) {
            throw new IOException("indefinite-length encoding not supported");
        }
        if (length > 0x80) {
            int count = length & 0x7F;
            if (count > 4) {
                throw new IOException("DER length more than 4 bytes: " + count);
            }
            length = 0;
            for (int i = 0; i < count; i++) {
                int next = input.read();
                if (next < 0) {
                    throw new IOException("EOF found reading length");
                }
                length = (length << 8) | next;
            }
            if (length < 0) {
                throw new IOException("corrupted stream - negative length found");
            }
        }
        return length;
    }
}
