package unnamed;

/**
 * One display of the host as the float-ball selector and the display mosaic show it. kind "v"
 * marks a virtual (video) display; positions are the host desktop layout, logical values the
 * scaled layout when the host reports one.
 */
public final class MediaItem {
    public final String id;
    public final String stableId;
    public final int index;
    public final String label;
    public final String kind;
    public final int width;
    public final int height;
    public final int positionX;
    public final int positionY;
    public final Integer logicalX;
    public final Integer logicalY;
    public final Integer logicalWidth;
    public final Integer logicalHeight;
    public final Number refreshRate;
    public final boolean primary;
    public final boolean active;
    public final boolean enabled;
    public final boolean dimmed;

    public MediaItem(String id, String stableId, int index, String label, String kind, int width, int height,
            int positionX, int positionY, Integer logicalX, Integer logicalY, Integer logicalWidth, Integer logicalHeight,
            Number refreshRate, boolean primary, boolean active, boolean enabled, boolean dimmed) {
        this.id = id;
        this.stableId = stableId;
        this.index = index;
        this.label = label == null ? "" : label;
        this.kind = kind == null ? "" : kind;
        this.width = width;
        this.height = height;
        this.positionX = positionX;
        this.positionY = positionY;
        this.logicalX = logicalX;
        this.logicalY = logicalY;
        this.logicalWidth = logicalWidth;
        this.logicalHeight = logicalHeight;
        this.refreshRate = refreshRate;
        this.primary = primary;
        this.active = active;
        this.enabled = enabled;
        this.dimmed = dimmed;
    }

    @Override
    public final String toString() {
        return label + " " + width + "\u00d7" + height;
    }
}
