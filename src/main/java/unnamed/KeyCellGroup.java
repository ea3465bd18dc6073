package unnamed;

import java.util.ArrayList;

/** Cells by position; CallbackAdapter 3 gives the cell at an index, or null outside the list. */
public final class KeyCellGroup {
    public final ArrayList<KeyCell> cells = new ArrayList<>();
}
