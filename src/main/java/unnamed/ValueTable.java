package unnamed;

import java.util.ArrayList;

/** A table of values; TaggedHolder kind 24 starts two of them empty. */
public final class ValueTable {
    public final ArrayList<Object> values = new ArrayList<>();
}
