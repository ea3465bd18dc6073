/*
 * A one-argument function that inserts the stored elements into the given List at the stored index
 * and returns addAll's boolean result.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class AddAllAtIndex extends Lambda implements Function1 {
    public final int index;
    public final Collection elements;

    @Override
    public Object invoke(Object source) {
        return ((List) source).addAll(index, elements);
    }

    public AddAllAtIndex(int index, Collection elements) {
        super(1);
        this.index = index;
        this.elements = elements;
    }
}
