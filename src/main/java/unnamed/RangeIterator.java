/*
 * Iterates an arithmetic progression from start toward end, inclusive, by step, over chars (kind
 * 0) or ints (kind 1). nextValue holds the next value to hand out, and hasMore stays true until
 * the value equal to last has been returned. Stepping stops only on an exact match with last, so
 * last must be reachable from start in whole steps. For example, start 1, end 10 and step 3 yield
 * 1, 4, 7, 10.
 */
package unnamed;

import java.util.Iterator;

public final class RangeIterator implements Iterator, StringLinesMarker {
    public final int kind;

    public boolean hasMore;
    public final int last;
    public final int step;

    public int nextValue;

    public RangeIterator(char start, char end, int step) {
        this.kind = 0;
        this.step = step;
        this.last = end;
        boolean nonEmpty = true;
        // A positive step with start after end, or a non-positive step with start before end,
        // gives an empty range.
        if (step <= 0 ? Dispatcher.compare(start, end) < 0 : Dispatcher.compare(start, end) > 0) {
            nonEmpty = false;
        }
        this.hasMore = nonEmpty;
        // An empty range parks nextValue on last, so the first next call finds hasMore false and
        // signals that there is no element.
        this.nextValue = nonEmpty ? start : end;
    }

    public char nextChar() {
        int value = this.nextValue;
        // Values before last advance by step; reaching last instead clears hasMore, so that value
        // is returned exactly once.
        if (value != this.last) {
            this.nextValue = this.step + value;
        } else {
            if (!this.hasMore) {
                Assertions.noSuchElement();
                return (char) 0;
            }
            this.hasMore = false;
        }
        return (char) value;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // Both kinds share the same flag.
        switch (this.kind) {
            case 0:
                return this.hasMore;
            default:
                return this.hasMore;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                // The char is boxed as a Character, and nextInt's result is boxed as an Integer.
                return nextChar();
            default:
                return nextInt();
        }
    }

    public int nextInt() {
        int value = this.nextValue;
        if (value != this.last) {
            this.nextValue = this.step + value;
            return value;
        }
        if (this.hasMore) {
            this.hasMore = false;
            return value;
        }
        Assertions.noSuchElement();
        return 0;
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                // Both kinds are read-only.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public RangeIterator(int start, int end, int step) {
        this.kind = 1;
        this.step = step;
        this.last = end;
        boolean nonEmpty = true;
        // Same emptiness rule as the char form, using plain int comparison.
        if (step <= 0 ? start < end : start > end) {
            nonEmpty = false;
        }
        this.hasMore = nonEmpty;
        this.nextValue = nonEmpty ? start : end;
    }
}
