package unnamed;

/**
 * The single "no value" result.
 */
public final class vg4 {
    public static final vg4 a = new vg4();

    private vg4() {
    }

    @Override
    public String toString() {
        return "Unit";
    }
}
