package unnamed;

/**
 * The one value of a call that returns nothing useful. toString gives "kotlin.Unit".
 */
public final class Success {
    public static final Success INSTANCE = new Success();

    private Success() {
    }

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
