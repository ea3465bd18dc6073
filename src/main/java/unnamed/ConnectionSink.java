package unnamed;

/** The decoded stream's size, as the renderer reports it to Game (ActionTask 14). */
public final class ConnectionSink {
    public final int primary;
    public final int secondary;

    public ConnectionSink(int width, int height) {
        this.primary = width;
        this.secondary = height;
    }
}
