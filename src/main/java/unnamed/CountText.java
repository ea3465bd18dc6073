package unnamed;

/** A number between two texts. */
public final class CountText {
    private CountText() {
    }

    public static String wrap(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }
}
