/*
 * Adapts an expand listener so that each collapse and expand event passes the wrapped form of the
 * menu item, made by menuItemWrapper, to the delegate, and returns the delegate's answer
 * unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemExpandListenerWrapper implements MenuItem.OnActionExpandListener {
    public final MenuItemWrapper menuItemWrapper;
    public final MenuItem.OnActionExpandListener delegate;

    public MenuItemExpandListenerWrapper(MenuItemWrapper menuItemWrapper, MenuItem.OnActionExpandListener onActionExpandListener) {
        this.menuItemWrapper = menuItemWrapper;
        this.delegate = onActionExpandListener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // The delegate sees only the wrapper's version of the item, not the raw platform item.
        MenuItem item = this.menuItemWrapper.wrapItem(menuItem);
        return this.delegate.onMenuItemActionCollapse(item);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        MenuItem item = this.menuItemWrapper.wrapItem(menuItem);
        return this.delegate.onMenuItemActionExpand(item);
    }
}
