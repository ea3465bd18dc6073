package unnamed;

import java.io.IOException;

/** Converts one type to and from JSON. */
public abstract class ValueAdapter {
    public abstract void write(WriterOutput out, Object value) throws IOException;

    public abstract Object read(ReaderInput in);
}
