/*
 * Splits a string into lines lazily, treating \r\n, a lone \n or a lone \r as a break and leaving
 * breaks out of the returned lines. hasNext scans from position and caches the line end and the
 * separator length. next returns that line and moves position past the separator. state is 0 when
 * nothing is cached, 1 when a line is ready and 2 when iteration has ended.
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator, StringLinesMarker {
    public int state;
    public int lineEnd;
    public int position;
    /**
     * Holds the length of the separator after the cached line, or -1 once the last line has been
     * found. It starts at 0 so that the first call scans.
     */
    public int nextStart;
    public final String text;

    public LineIterator(String str) {
        this.text = str;
    }

    @Override
    public final boolean hasNext() {
        int currentState = this.state;
        if (currentState != 0) {
            return currentState == 1;
        }
        int next = this.nextStart;
        int separatorLength = 2;
        if (next < 0) {
            this.state = 2;
            return false;
        }
        String str = this.text;
        int length = str.length();
        int start = this.position;
        // When no break is found, the line runs to the end of the text and -1 is stored, which
        // makes the following hasNext end iteration.
        int nextOffset = -1;
        for (int index = start; index < str.length(); index++) {
            char ch = str.charAt(index);
            if (ch == '\n' || ch == '\r') {
                length = index;
                // "\r\n" is a two-character separator, a lone '\n' or '\r' is one
                if (!(ch == '\r' && index + 1 < str.length() && str.charAt(index + 1) == '\n')) {
                    separatorLength = 1;
                }
                nextOffset = separatorLength;
                break;
            }
        }
        this.state = 1;
        this.nextStart = nextOffset;
        this.lineEnd = length;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int end = this.lineEnd;
            int start = this.position;
            // Example: for a\r\nb the first line ends at 1 with separator length 2, so position
            // becomes 3. An empty string, or text ending in a break, yields one final empty line.
            this.position = this.nextStart + end;
            return this.text.subSequence(start, end).toString();
        }
        Assertions.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
