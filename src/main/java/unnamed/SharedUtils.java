package unnamed;

/**
 * Big-endian reads and writes of ints and longs inside a byte buffer.
 */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static void putInt(int value, int offset, byte[] buffer) {
        ByteUtils.writeInt(value, offset, buffer);
    }

    public static int getInt(int offset, byte[] buffer) {
        return (buffer[offset] & 0xFF) << 24 | (buffer[offset + 1] & 0xFF) << 16
                | (buffer[offset + 2] & 0xFF) << 8 | buffer[offset + 3] & 0xFF;
    }

    public static void putLong(int offset, long value, byte[] buffer) {
        putInt((int) (value >>> 32), offset, buffer);
        putInt((int) value, offset + 4, buffer);
    }
}
