package unnamed;

import java.io.InputStream;

/**
 * An input stream that reads one encoded object's contents from the stream underneath.
 */
public abstract class LimitedInput extends InputStream {
    public final InputStream in;

    public LimitedInput(InputStream in) {
        this.in = in;
    }
}
