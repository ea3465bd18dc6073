/*
 * A base for lists whose edit methods return an ImmutableList. Subclasses supply adding,
 * inserting, setting, removing and a builder, while membership and iteration are derived here.
 * contains and containsAll go through indexOf, and every iterator starts from listIterator(0).
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ImmutableList extends AbstractListBase {

    public abstract ImmutableList withElement(Object obj);

    public abstract ImmutableList addAt(int i, Object obj);

    public abstract ListBuilder newBuilder();

    public abstract ImmutableList removeAt(int i);

    public abstract ImmutableList setAt(int i, Object obj);

    public abstract ImmutableList withOptions(ListOperation operation);

    @Override // unnamed.AbstractListBase
    public final boolean contains(Object obj) {
        // Relies on indexOf returning -1 only when no element matches.
        return indexOf(obj) != -1;
    }

    @Override // unnamed.AbstractListBase
    public final boolean containsAll(Collection collection) {
        // An empty collection is contained trivially; otherwise the scan stops at the first
        // element not found.
        if (collection.isEmpty()) {
            return true;
        }
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    public ImmutableList withAll(Collection collection) {
        // Collects through the subclass builder, so the result's type and contents are whatever
        // that builder's build produces.
        ListBuilder builder = newBuilder();
        builder.addAll(collection);
        return builder.build();
    }

    @Override // unnamed.AbstractListBase, java.util.List
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override // unnamed.AbstractListBase, java.util.List
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override // unnamed.AbstractListBase, java.util.List
    public final List subList(int fromIndex, int toIndex) {
        // Returns a view backed by this list rather than a copy.
        return new SubListView(this, fromIndex, toIndex);
    }

    public ImmutableList() {
        super(0);
    }
}
