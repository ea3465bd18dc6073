package unnamed;

public final class ListFactory {
    /** Orders layout nodes by depth. */
    public static final SortKeyComparator DEPTH_ORDER = new SortKeyComparator(0);

    private ListFactory() {
    }
}
