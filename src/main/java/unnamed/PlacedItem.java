package unnamed;

/** A mosaic cell: the item and its rectangle as fractions of the whole drawing. */
public final class PlacedItem {
    public final MediaItem item;
    public final NormalizedRect rect;

    public PlacedItem(MediaItem item, NormalizedRect rect) {
        this.item = item;
        this.rect = rect;
    }
}
