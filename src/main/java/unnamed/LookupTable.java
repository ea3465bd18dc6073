package unnamed;

import java.util.HashMap;

/** Entries keyed by a packed pair of type codes. */
public final class LookupTable extends HashMap<Integer, Object> {
}
