package unnamed;

import java.util.Comparator;

/**
 * A further key of the grid order, used when the previous keys tie: 4 active first, 5 the host's
 * index, 6 the label, and any other kind the id.
 */
public final class ThenComparator implements Comparator {
    public final int kind;
    public final Comparator previous;

    public ThenComparator(int kind, Comparator previous) {
        this.kind = kind;
        this.previous = previous;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = previous.compare(a, b);
        if (result != 0) {
            return result;
        }
        MediaItem first = (MediaItem) a;
        MediaItem second = (MediaItem) b;
        switch (kind) {
            case 4:
                return Boolean.compare(second.active, first.active);
            case 5:
                return Integer.compare(first.index, second.index);
            case 6:
                return first.label.compareToIgnoreCase(second.label);
            default:
                return String.valueOf(first.id).compareTo(String.valueOf(second.id));
        }
    }
}
