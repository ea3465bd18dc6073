package unnamed;

import android.view.ViewGroup;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the elements of source in order. kind 2 walks the children of a ViewGroup, and remove
 * takes the last child returned out of it; any other kind walks an array or a list, read-only.
 */
public final class ModeIterator implements Iterator {
    public final int kind;
    public final Object source;
    public int index;

    public ModeIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    private int size() {
        switch (this.kind) {
            case 2:
                return ((ViewGroup) this.source).getChildCount();
            default:
                return this.source instanceof Object[] ? ((Object[]) this.source).length : ((List) this.source).size();
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.index++;
        switch (this.kind) {
            case 2:
                return ((ViewGroup) this.source).getChildAt(i);
            default:
                return this.source instanceof Object[] ? ((Object[]) this.source)[i] : ((List) this.source).get(i);
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 2:
                ((ViewGroup) this.source).removeViewAt(--this.index);
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
