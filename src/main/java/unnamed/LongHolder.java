package unnamed;

import java.io.Serializable;

/**
 * A mutable long that starts at 0. toString gives its decimal value.
 */
public final class LongHolder implements Serializable {
    public long value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
