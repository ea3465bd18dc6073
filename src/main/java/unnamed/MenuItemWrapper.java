package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Platform MenuItem over a support menu item; wrapItem gives the same view of other items.
 */
public class MenuItemWrapper extends MenuItemWrapperICS {
    public final Context context;

    public MenuItemWrapper(Context context, SupportMenuItem item) {
        super(context, item);
        this.context = context;
    }

    /** Support items get a wrapper; platform items pass through as they are. */
    public MenuItem wrapItem(MenuItem item) {
        return item instanceof SupportMenuItem ? new MenuItemWrapper(context, (SupportMenuItem) item) : item;
    }
}
