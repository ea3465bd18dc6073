package unnamed;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Appends value, then end, and returns the whole text. */
    public static String appendAndToString(StringBuilder builder, float value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
