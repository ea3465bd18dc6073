package unnamed;

public final class AssertUtil {
    private AssertUtil() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
