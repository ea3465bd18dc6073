package unnamed;

import java.util.AbstractCollection;

/** Base of the read-only collections: size from getSize; toString lists the elements (CallbackAdapter 0). */
public abstract class CollectionBase extends AbstractCollection {
    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public String toString() {
        CallbackAdapter element = new CallbackAdapter(0, this);
        StringBuilder text = new StringBuilder("[");
        for (Object item : this) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(element.invoke(item));
        }
        return text.append(']').toString();
    }
}
