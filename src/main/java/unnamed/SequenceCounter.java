package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Hands out increasing ids, starting at the given value. */
public final class SequenceCounter {
    private final AtomicLong next;

    public SequenceCounter(int start) {
        next = new AtomicLong(start);
    }

    public long next() {
        return next.getAndIncrement();
    }
}
