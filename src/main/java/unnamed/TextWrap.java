package unnamed;

public final class TextWrap {
    private TextWrap() {
    }

    /** prefix, the number, suffix. */
    public static String wrapInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
