package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class CollectionUtil {

    /**
     * A read-only list of the given elements, in order.
     */
    public static List listOf(Object[] elements) {
        return elements.length > 0 ? Arrays.asList(elements) : EmptyItems.INSTANCE;
    }

    /**
     * A set of the given elements that keeps their order.
     */
    public static Set setOf(Object[] elements) {
        return new LinkedHashSet(Arrays.asList(elements));
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /**
     * The one element of list; an empty list or a longer one throws.
     */
    public static Object single(List list) {
        switch (list.size()) {
            case 0:
                throw new NoSuchElementException("List is empty.");
            case 1:
                return list.get(0);
            default:
                throw new IllegalArgumentException("List has more than one element.");
        }
    }

    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Bitrate tables (RateEntry by GlobalFlags.keyOf), one per table index; none until filled. */
    public static final java.util.Map<Integer, java.util.Map<Object, Object>> tables = new java.util.concurrent.ConcurrentHashMap<>();

    /** The entry for key in the table with this index, or null. */
    public static Object lookup(int table, Object key) {
        java.util.Map<Object, Object> entries = tables.get(table);
        return entries != null ? entries.get(key) : null;
    }

    /**
     * A hash map capacity that holds expectedSize entries without resizing.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static List toList(Iterable iterable) {
        ArrayList list = new ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        return list;
    }

    public static List asList(Iterable iterable) {
        return toList(iterable);
    }

    public static Set toSet(Iterable iterable) {
        return toMutableSet(iterable);
    }

    public static Set toMutableSet(Iterable iterable) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object element : iterable) {
            set.add(element);
        }
        return set;
    }

    /**
     * Adds every element of source to destination.
     */
    public static boolean addAll(Iterable source, Collection destination) {
        boolean changed = false;
        for (Object element : source) {
            changed |= destination.add(element);
        }
        return changed;
    }

    /**
     * A map of each pair's first to its second; a later pair wins a repeated key.
     */
    public static Map toMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object element : pairs) {
            FloatPair pair = (FloatPair) element;
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /** Closes every value of map that holds a resource (AutoCloseable); a failing close is skipped. */
    public static void releaseAll(Map map) {
        for (Object value : map.values()) {
            if (value instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) value).close();
                } catch (Exception ignored) {
                    // The entry is dropped with the map either way.
                }
            }
        }
    }

    public static Map copyOf(Map map) {
        return new LinkedHashMap(map);
    }

    public static List copyOf(Collection collection) {
        return new ArrayList(collection);
    }

    public static void sortWith(List list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        List list = toList(iterable);
        sortWith(list, comparator);
        return list;
    }

    /**
     * Bits of mask pick the defaults: 1 separator ", ", 2 prefix "", 4 postfix "", 0x20 no
     * transform.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, EventSink transform, int mask) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 0x20) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder(prefix);
        Iterator iterator = iterable.iterator();
        for (int count = 0; iterator.hasNext(); count++) {
            Object element = iterator.next();
            if (count > 0) {
                sb.append(separator);
            }
            sb.append(transform != null ? (CharSequence) transform.invoke(element) : String.valueOf(element));
        }
        return sb.append(postfix).toString();
    }
}
