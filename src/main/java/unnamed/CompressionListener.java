package unnamed;

/** Told when a compressor's buffer is reset to a new size. */
public interface CompressionListener {
    void resetCompressBuffer(int size);
}
