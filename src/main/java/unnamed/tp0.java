package unnamed;

import java.util.Collections;
import java.util.List;

public final class tp0 {
    private tp0() {
    }

    /** The object's identity hash in hexadecimal. */
    public static String D(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /** An immutable list holding only the element. */
    public static List P(Object element) {
        return Collections.singletonList(element);
    }
}
