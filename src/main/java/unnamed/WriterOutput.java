package unnamed;

import java.io.IOException;

/** Writes JSON values. */
public interface WriterOutput {
    WriterOutput nullValue() throws IOException;

    WriterOutput value(long value) throws IOException;
}
