package unnamed;

import java.util.TreeSet;

/**
 * Layout nodes kept sorted by the comparator.
 */
public final class SortedNodeSet extends TreeSet {
    public SortedNodeSet(SortKeyComparator comparator) {
        super(comparator);
    }
}
