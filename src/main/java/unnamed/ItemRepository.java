package unnamed;

import java.util.List;

/** Turns a loaded list into the result for one item, by the item's id (SwitchTask 3). */
public interface ItemRepository {
    Object transform(String id, List items);
}
