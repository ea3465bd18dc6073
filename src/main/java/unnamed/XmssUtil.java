package unnamed;

public final class XmssUtil {
    private XmssUtil() {
    }

    /** value as size bytes, big-endian. */
    public static byte[] toBytesBigEndian(int size, int value) {
        byte[] out = new byte[size];
        for (int i = size - 1; i >= 0 && value != 0; i--) {
            out[i] = (byte) value;
            value >>>= 8;
        }
        return out;
    }

    /** A copy of every row. */
    public static byte[][] cloneArray(byte[][] rows) {
        byte[][] copy = new byte[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            copy[i] = rows[i] == null ? null : rows[i].clone();
        }
        return copy;
    }
}
