package unnamed;

/**
 * Each helper returns value when it lies in [min, max], else the nearer bound.
 */
public abstract class ClampKt {

    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : (value > max ? max : value);
    }

    public static float clamp(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : (value > max ? max : value);
    }

    public static int clampInt(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return clamp(value, min, max);
    }

    public static int coerceIn(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static float coerceIn(float value, float min, float max) {
        return clamp(value, min, max);
    }

    /** A rectangle of the given edges whose four corners all have the packed radius. */
    public static RoundRect of(float left, float top, float right, float bottom, long radius) {
        return new RoundRect(left, top, right, bottom, radius, radius, radius, radius);
    }

    /** Two packed corner radii (x bits high, y bits low) are the same radius. */
    public static boolean isSame(long first, long second) {
        return first == second;
    }

    /** The x and y of a packed corner radius. */
    public static PointBase unpack(long radius) {
        return new PointBase(Float.intBitsToFloat((int) (radius >> 32)), Float.intBitsToFloat((int) radius));
    }

    /** Two pointer ids are the same pointer. */
    public static boolean idsEqual(long first, long second) {
        return first == second;
    }

    /**
     * Committed text split for typing: runs of text, and a key for each tab and line break. A
     * "\r\n" pair is one Enter. Example: "a\tb\n" gives "a", TAB, "b", ENTER.
     */
    public static java.util.List tokenize(String text) {
        java.util.ArrayList tokens = new java.util.ArrayList();
        StringBuilder run = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c != '\t' && c != '\n' && c != '\r') {
                run.append(c);
                continue;
            }
            if (run.length() > 0) {
                tokens.add(new TextToken(run.toString()));
                run.setLength(0);
            }
            if (c == '\t') {
                tokens.add(KeyToken.TAB);
            } else if (c == '\n' || i + 1 >= length || text.charAt(i + 1) != '\n') {
                tokens.add(KeyToken.ENTER);
            }
        }
        if (run.length() > 0) {
            tokens.add(new TextToken(run.toString()));
        }
        return tokens;
    }
}
