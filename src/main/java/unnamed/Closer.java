package unnamed;

import java.util.Arrays;

/**
 * Static helpers: closing a resource after a block, and copying or joining arrays.
 */
public final class Closer {
    private Closer() {
    }

    /**
     * Closes the resource. A failure to close is thrown when the block ended normally (cause is
     * null), else it is added to cause as suppressed.
     */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (Throwable e) {
            if (cause == null) {
                throw Closer.<RuntimeException>sneaky(e);
            }
            cause.addSuppressed(e);
        }
    }

    public static void closeAndSuppress(AutoCloseable resource, Throwable cause) {
        closeFinally(resource, cause);
    }

    public static void closeQuietly(AutoCloseable resource, Throwable cause) {
        closeFinally(resource, cause);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable e) throws T {
        throw (T) e;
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
