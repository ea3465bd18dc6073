package unnamed;

import java.util.AbstractList;

/**
 * Base of the read-only lists; starts counting structural changes at the given value.
 */
public abstract class AbstractListBase extends AbstractList {
    public AbstractListBase(int modCount) {
        this.modCount = modCount;
    }
}
