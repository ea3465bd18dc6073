package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes HTTP/2 frames of a connection. An I/O failure is thrown as the IOException it is, undeclared. */
public final class StreamWriter {
    public final DataOutputStream sink;

    public StreamWriter(OutputStream sink) {
        this.sink = new DataOutputStream(sink);
    }

    /** RST_STREAM: length 4, type 3, no flags, the stream id, then the error code. */
    public synchronized void sendReset(int streamId, StreamCommand error) {
        try {
            sink.writeInt(4 << 8 | 3);
            sink.writeByte(0);
            sink.writeInt(streamId & 0x7fffffff);
            sink.writeInt(error.code);
            sink.flush();
        } catch (IOException e) {
            throw StreamWriter.<RuntimeException>sneaky(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
