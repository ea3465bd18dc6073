package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** An unmodifiable list holding only element. */
    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    /** A new list of the elements, in iteration order. */
    public static List toList(Iterable elements) {
        List list = new ArrayList();
        for (Object element : elements) {
            list.add(element);
        }
        return list;
    }
}
