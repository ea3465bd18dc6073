package unnamed;

/** The luminance source a decoder renders: a ByteReader. */
public abstract class RenderInput extends ByteReader {
    protected RenderInput(int width, int height) {
        super(width, height);
    }
}
