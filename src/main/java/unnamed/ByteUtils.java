package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ByteUtils {

    /**
     * The bytes joined with no separator, each as formatter gives it.
     */
    public static String toHexString(byte[] bytes, EventSink formatter) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append((CharSequence) formatter.invoke(b));
        }
        return sb.toString();
    }

    /**
     * A list view of array; writes go through to it.
     */
    public static List toList(Object[] array) {
        return Arrays.asList(array);
    }

    /**
     * The low 16 bits of value, read as an unsigned short.
     */
    public static short toUnsigned(int value) {
        return (short) value;
    }
}
