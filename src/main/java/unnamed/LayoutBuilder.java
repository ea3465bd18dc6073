package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Lays items out by their own coordinates, scaled to fractions of the box around all of them. */
public final class LayoutBuilder {
    private LayoutBuilder() {
    }

    public static LayoutInfo buildLayout(List items, EventSink x, EventSink y, EventSink width, EventSink height) {
        long minX = Long.MAX_VALUE;
        long minY = Long.MAX_VALUE;
        long maxX = Long.MIN_VALUE;
        long maxY = Long.MIN_VALUE;
        for (Object item : items) {
            long left = ((Number) x.invoke(item)).longValue();
            long top = ((Number) y.invoke(item)).longValue();
            minX = Math.min(minX, left);
            minY = Math.min(minY, top);
            maxX = Math.max(maxX, left + ((Number) width.invoke(item)).longValue());
            maxY = Math.max(maxY, top + ((Number) height.invoke(item)).longValue());
        }
        // A box without area counts as one unit on that side, so the fractions stay finite.
        double totalWidth = Math.max(1L, maxX - minX);
        double totalHeight = Math.max(1L, maxY - minY);
        ArrayList entries = new ArrayList(items.size());
        for (Object item : items) {
            double left = ((Number) x.invoke(item)).longValue() - minX;
            double top = ((Number) y.invoke(item)).longValue() - minY;
            double right = left + ((Number) width.invoke(item)).longValue();
            double bottom = top + ((Number) height.invoke(item)).longValue();
            entries.add(new PlacedItem((MediaItem) item, new NormalizedRect((float) (left / totalWidth),
                    (float) (top / totalHeight), (float) (right / totalWidth), (float) (bottom / totalHeight))));
        }
        return new LayoutInfo(entries, (float) (totalWidth / totalHeight));
    }
}
