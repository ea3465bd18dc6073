package unnamed;

/**
 * Reads one value of a MediaItem for the mosaic: 13 to 16 the logical x, y, width and height,
 * 17 to 20 the desktop x, y and the pixel width and height, 21 the text of the content
 * description. 27 is the mapping screen's report sink and reads nothing.
 */
public final class SelectorFunction implements EventSink {
    public final int kind;

    public SelectorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (kind == 27) {
            // 27: the mapping screen's report sink; that screen sends its reports nowhere.
            return Success.INSTANCE;
        }
        MediaItem item = (MediaItem) value;
        switch (kind) {
            case 13:
                return item.logicalX;
            case 14:
                return item.logicalY;
            case 15:
                return item.logicalWidth;
            case 16:
                return item.logicalHeight;
            case 17:
                return item.positionX;
            case 18:
                return item.positionY;
            case 19:
                return item.width;
            case 20:
                return item.height;
            default:
                return item.label + " " + item.width + "\u00d7" + item.height + (item.active ? " \u25cf" : "");
        }
    }
}
