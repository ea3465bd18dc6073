package unnamed;

public final class GlobalConfig {
    private GlobalConfig() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
