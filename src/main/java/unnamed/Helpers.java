package unnamed;

/** Helpers of the HTTP client copies. */
public final class Helpers {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
