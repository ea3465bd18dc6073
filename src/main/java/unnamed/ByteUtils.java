package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ByteUtils {
    private ByteUtils() {
    }

    /** Writes value big-endian at offset. */
    public static void writeInt(int value, int offset, byte[] buffer) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    /** The low 16 bits. */
    public static short toUnsigned(int value) {
        return (short) value;
    }

    public static <T> List<T> toList(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
