package unnamed;

import java.io.Serializable;

/**
 * A mutable int that starts at 0. toString gives its decimal value.
 */
public final class MutableInt implements Serializable {
    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
