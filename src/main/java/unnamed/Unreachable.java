package unnamed;

public final class Unreachable {
    private Unreachable() {
    }

    /** Always throws: the caller reached a branch that must not run. */
    public static void fail() {
        throw new IllegalStateException("unreachable");
    }
}
