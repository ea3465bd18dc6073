package unnamed;

/**
 * Formats one byte as two lower-case hex digits. kind tells which caller built it (10 the APK
 * digest, 11 the signer digest); both format alike.
 */
public final class ByteFormatter implements EventSink {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return String.format("%02x", (Byte) value);
    }
}
