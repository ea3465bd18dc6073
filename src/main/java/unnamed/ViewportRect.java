package unnamed;

/** A rectangle inside a view, by its left and top and its size in pixels. */
public final class ViewportRect {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public ViewportRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
