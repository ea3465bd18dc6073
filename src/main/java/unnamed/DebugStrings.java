package unnamed;

import java.util.Collections;
import java.util.List;

public final class DebugStrings {
    private DebugStrings() {
    }

    /** The object's identity hash in hexadecimal. */
    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /** An immutable list holding only the element. */
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
