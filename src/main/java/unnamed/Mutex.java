package unnamed;

import java.util.concurrent.Semaphore;

/**
 * A lock held by at most one owner at a time, not re-entrant.
 */
public final class Mutex extends Semaphore {
    public Mutex() {
        super(1);
    }
}
