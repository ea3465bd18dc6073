package unnamed;

import java.util.AbstractList;

/** The constants of an enum in declaration order, as a read-only list. */
public final class PerformanceItemSet extends AbstractList {
    public final Object[] elements;

    public PerformanceItemSet(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public final Object get(int index) {
        return elements[index];
    }

    @Override
    public final int size() {
        return elements.length;
    }
}
