package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Writes protobuf fields (tags, varints, length-delimited bytes) to a stream; writer writes nested messages. */
public final class ProtoOutput {
    public final OutputStream out;
    public Object writer;

    public ProtoOutput(OutputStream out) {
        this.out = out;
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint(fieldNumber << 3 | wireType);
    }

    public void writeBytes(int fieldNumber, ByteSeq value) throws IOException {
        writeTag(fieldNumber, 2);
        writeVarint(value.size());
        out.write(value.toByteArray());
    }

    public void writeVarint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
