package unnamed;

import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the items of a source in order. Kind 0: a List; 1: an array; 2: the children of a ViewGroup.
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
            case 0:
                return ((List) this.source).size();
            case 1:
                return ((Object[]) this.source).length;
            default:
                return ((ViewGroup) this.source).getChildCount();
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
            case 0:
                return ((List) this.source).get(i);
            case 1:
                return ((Object[]) this.source)[i];
            default:
                return ((ViewGroup) this.source).getChildAt(i);
        }
    }
}
