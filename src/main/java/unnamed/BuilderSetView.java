package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The entries (kind 0) or keys (kind 1) of a map builder; removing through it removes from the builder.
 */
public final class BuilderSetView extends AbstractSet {
    public final int kind;
    public final PersistentHashMap builder;

    public BuilderSetView(int kind, PersistentHashMap builder) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public int size() {
        return builder.size;
    }

    @Override
    public boolean contains(Object o) {
        if (kind == 1) {
            return builder.containsKey(o);
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        return builder.containsKey(entry.getKey()) && java.util.Objects.equals(builder.get(entry.getKey()), entry.getValue());
    }

    @Override
    public Iterator iterator() {
        List entries = new ArrayList(builder.size);
        builder.root.collect(entries);
        Iterator it = entries.iterator();
        return new Iterator() {
            Map.Entry last;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                last = (Map.Entry) it.next();
                return kind == 1 ? last.getKey() : last;
            }

            @Override
            public void remove() {
                if (last == null) {
                    throw new IllegalStateException();
                }
                builder.remove(last.getKey());
                last = null;
            }
        };
    }
}
