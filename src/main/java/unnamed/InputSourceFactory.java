package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InputSourceFactory {

    /**
     * The last value a progression from start towards end in steps of step actually reaches.
     */
    public static int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int differenceModulo(int a, int b, int c) {
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }

    /**
     * A read-only list of the given elements, in order.
     */
    public static List listOf(Object... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : EmptyItems.INSTANCE;
    }

    /**
     * A new list to fill before build.
     */
    public static List newList() {
        return new ArrayList();
    }

    /**
     * The filled list, read-only from now on.
     */
    public static List build(List list) {
        return Collections.unmodifiableList(list);
    }

    /**
     * Rethrows what a failed result holds; any other value passes.
     */
    public static void throwOnFailure(Object result) {
        if (result instanceof ErrorResult) {
            throw InputSourceFactory.<RuntimeException>sneakyThrow(((ErrorResult) result).exception);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
