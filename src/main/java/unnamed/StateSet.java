package unnamed;

import java.util.HashSet;

/** Per-category state kept as a set. */
public final class StateSet extends HashSet<Object> {
}
