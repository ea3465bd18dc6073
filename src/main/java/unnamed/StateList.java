package unnamed;

import java.util.ArrayList;

/** Per-category state kept as a list. */
public final class StateList extends ArrayList<Object> {
}
