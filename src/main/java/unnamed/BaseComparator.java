package unnamed;

import java.util.Comparator;

/** First key of the grid order (kind 13): the primary display first. */
public final class BaseComparator implements Comparator {
    public final int kind;

    public BaseComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Boolean.compare(((MediaItem) b).primary, ((MediaItem) a).primary);
    }
}
