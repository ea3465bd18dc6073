package unnamed;

public abstract class Dispatcher {

    /**
     * Negative, zero or positive as first is less than, equal to or greater than second.
     */
    public static int compare(int first, int second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }
}
