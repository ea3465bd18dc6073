package unnamed;

public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    /** Appends value, then suffix, and returns the whole text. */
    public static String appendBoolean(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
