package unnamed;

import java.io.Serializable;

/**
 * A mutable reference that starts null. toString gives String.valueOf of the value.
 */
public final class TaskHolder implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
