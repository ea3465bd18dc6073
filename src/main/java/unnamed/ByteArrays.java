package unnamed;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Byte-array helpers for the ciphers.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** Bytes from (inclusive) to (exclusive) of data. */
    public static byte[] copyOfRange(int from, int to, byte[] data) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** A reversed copy; null stays null. */
    public static byte[] reverse(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return result;
    }

    /** Compares in constant time for equal lengths. */
    public static boolean areEqual(byte[] a, byte[] b) {
        return MessageDigest.isEqual(a, b);
    }

    /** target ^= source, byte by byte over source's length. */
    public static void xorInto(byte[] target, byte[] source) {
        for (int i = 0; i < source.length; i++) {
            target[i] ^= source[i];
        }
    }
}
