package unnamed;

public abstract class UiUtils {

    /**
     * value rounded to the nearest int, halves up; NaN cannot be rounded and throws.
     */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** Dismisses every error dialog the stream screen shows. */
    public static void dismissAll() {
        ErrorDialog.dismissAll();
    }
}
