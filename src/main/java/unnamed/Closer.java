package unnamed;

import java.util.Arrays;

public abstract class Closer {

    /**
     * Closes closeable at the end of a use. With no cause a failing close propagates; with a cause
     * its failure is added to the cause as suppressed, and the caller rethrows the cause.
     */
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                throw Closer.<RuntimeException>sneakyThrow(t);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    public static void closeQuietly(AutoCloseable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    public static void closeAndSuppress(AutoCloseable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static byte[] copyOf(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] cloneBytes(byte[] data) {
        return copyOf(data);
    }

    public static byte[] duplicate(byte[] data) {
        return copyOf(data);
    }

    public static short[] copy(short[] data) {
        return data == null ? null : data.clone();
    }

    /** Bytes from (inclusive) to (exclusive) of data. */
    public static byte[] copyRange(int from, int to, byte[] data) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** The two arrays one after the other; a null array counts as empty. */
    public static byte[] compactAll(byte[] first, byte[] second) {
        return flatten(new byte[][] {first, second});
    }

    /** All arrays one after the other; null arrays count as empty. */
    public static byte[] flatten(byte[][] parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part == null ? 0 : part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, result, offset, part.length);
                offset += part.length;
            }
        }
        return result;
    }

    /** A copy of the path segments that shares no segment or number array with them; null stays null. */
    public static PathSegment[] deepCopy(PathSegment[] segments) {
        if (segments == null) {
            return null;
        }
        PathSegment[] copy = new PathSegment[segments.length];
        for (int i = 0; i < segments.length; i++) {
            copy[i] = new PathSegment(segments[i].type, segments[i].params.clone());
        }
        return copy;
    }

    /** Whether both paths have the same commands with the same number counts, so one can take the other's numbers. */
    public static boolean equalNodes(PathSegment[] first, PathSegment[] second) {
        if (first == null || second == null || first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i].type != second[i].type || first[i].params.length != second[i].params.length) {
                return false;
            }
        }
        return true;
    }
}
