package unnamed;

import java.util.List;

/** Loads the current list of items (SwitchTask 3). */
public interface ListSource {
    List load();
}
