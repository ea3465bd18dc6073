/*
 * Plain mutable holder: an item list, capacity 5, start and end nanoseconds.
 */
package unnamed;

import java.util.ArrayList;

public final class QueueState {
    public final ArrayList items = new ArrayList();
    public int capacity = 5;
    public long startNanos = 0;
    public long endNanos = 0;
}
