package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Hears item selections and mode changes of a menu.
 */
public interface MenuCallback extends MenuBuilder.Callback {
}
