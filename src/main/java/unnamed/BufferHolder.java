package unnamed;

import java.nio.ByteBuffer;

/** A byte buffer handed to a writer (CallbackAdapter 7 fills it, 8 measures what is left). */
public final class BufferHolder {
    public final ByteBuffer buffer;

    public BufferHolder(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
