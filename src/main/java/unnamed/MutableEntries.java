package unnamed;

import java.util.LinkedHashMap;

/** Entries that can still change, in the order they were put; TaggedHolder kind 14 starts them empty. */
public final class MutableEntries {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();
}
