package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

/**
 * List adapter for menu items that hides the expanded item, so the list shows one row fewer while
 * it is set.
 */
public final class MenuAdapter2 extends BaseAdapter {
    /**
     * Index of the expanded item in the menu's item list, or -1 when there is none.
     */
    public int checkedIndex = -1;
    public boolean forceShowIcon;
    public final LayoutInflater inflater;
    public final int itemLayout;
    public final MenuModel menu;
    public final boolean useAllItems;

    public MenuAdapter2(MenuModel menuModel, LayoutInflater layoutInflater, boolean useAllItems, int itemLayout) {
        this.useAllItems = useAllItems;
        this.inflater = layoutInflater;
        this.menu = menuModel;
        this.itemLayout = itemLayout;
        updateCheckedIndex();
    }

    /**
     * Keeps the first index whose entry is the expanded item itself, compared by reference; -1
     * when there is no expanded item or no match.
     */
    public final void updateCheckedIndex() {
        MenuModel menuModel = this.menu;
        MenuItemModel menuItemModel = menuModel.expandedItem;
        if (menuItemModel != null) {
            menuModel.sync();
            ArrayList arrayList = menuModel.items;
            int size = arrayList.size();
            for (int index = 0; index < size; index++) {
                if (((MenuItemModel) arrayList.get(index)) == menuItemModel) {
                    this.checkedIndex = index;
                    return;
                }
            }
        }
        this.checkedIndex = -1;
    }

    @Override
    public final int getCount() {
        MenuModel menuModel = this.menu;
        ArrayList visibleItems;
        if (this.useAllItems) {
            menuModel.sync();
            visibleItems = menuModel.items;
        } else {
            visibleItems = menuModel.getVisibleItems();
        }
        // One row fewer while an item is hidden: 5 items with index 2 hidden give 4 rows.
        return this.checkedIndex < 0 ? visibleItems.size() : visibleItems.size() - 1;
    }

    @Override
    public final MenuItemModel getItem(int position) {
        MenuModel menuModel = this.menu;
        ArrayList visibleItems;
        if (this.useAllItems) {
            menuModel.sync();
            visibleItems = menuModel.items;
        } else {
            visibleItems = menuModel.getVisibleItems();
        }
        int checked = this.checkedIndex;
        // Skip over the checked item, which is not listed
        if (checked >= 0 && position >= checked) {
            // Positions at or past the hidden item shift up by one: with index 2 hidden, position
            // 2 returns item 3.
            position++;
        }
        return (MenuItemModel) visibleItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.itemLayout, viewGroup, false);
        }
        int groupId = getItem(position).groupId;
        int previousPosition = position - 1;
        // The first row compares with itself, so it never gets a divider.
        int previousGroupId = previousPosition >= 0 ? getItem(previousPosition).groupId : groupId;
        ListMenuItemView listMenuItemView = (ListMenuItemView) view;
        // A divider appears only where the group id changes from the row above, and only if the
        // menu uses group dividers.
        listMenuItemView.setGroupDividerEnabled(this.menu.hasGroupDividers() && groupId != previousGroupId);
        MenuItemView menuItemView = (MenuItemView) view;
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        menuItemView.bind(getItem(position));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        updateCheckedIndex();
        super.notifyDataSetChanged();
    }
}
