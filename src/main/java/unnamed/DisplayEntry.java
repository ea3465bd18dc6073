package unnamed;

/** A display as the selector lists it. */
public final class DisplayEntry {
    public final String id;
    public final String label;
    public final String kind;
    public final int width;
    public final int height;
    public final boolean primary;

    public DisplayEntry(String id, String label, String kind, int width, int height, boolean primary) {
        this.id = id;
        this.label = label;
        this.kind = kind;
        this.width = width;
        this.height = height;
        this.primary = primary;
    }
}
