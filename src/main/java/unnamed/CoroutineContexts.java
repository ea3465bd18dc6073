package unnamed;

public final class CoroutineContexts {
    public static final MainContext main = new MainContext();

    private CoroutineContexts() {
    }
}
