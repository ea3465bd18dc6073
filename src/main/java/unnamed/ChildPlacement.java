package unnamed;

/**
 * A measured child: its size, and writeValue places it at a packed position (x high, y low).
 */
public abstract class ChildPlacement {
    public int width;
    public int height;

    public abstract void writeValue(long position, float zIndex, CancelHandler layerBlock);
}
