/*
 * List adapter for a MenuBuilder that hides the currently expanded item from the list. It works
 * out that item's position among the non-action items, then uses it to shorten the count and shift
 * later positions past it. It also turns on group dividers between neighbouring items whose group
 * ids differ.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;

public final class MenuAdapter2 extends BaseAdapter {
    /**
     * Position of the expanded item among the non-action items, or -1 when no item is expanded or
     * it is not found there.
     */
    public int checkedIndex = -1;
    public boolean forceShowIcon;
    public final LayoutInflater inflater;
    public final int itemLayout;
    public final MenuBuilder menu;
    public final boolean useAllItems;

    public MenuAdapter2(MenuBuilder menuModel, LayoutInflater layoutInflater, boolean useAllItems, int itemLayout) {
        this.useAllItems = useAllItems;
        this.inflater = layoutInflater;
        this.menu = menuModel;
        this.itemLayout = itemLayout;
        // Called from the constructor and from notifyDataSetChanged, so the hidden position always
        // matches the menu's latest state.
        updateCheckedIndex();
    }

    public final void updateCheckedIndex() {
        MenuBuilder menuModel = this.menu;
        MenuItemImpl menuItemModel = menuModel.getExpandedItem();
        if (menuItemModel != null) {
                        // The search always uses the non-action items, even when the adapter lists
                        // visible items instead.
                        ArrayList arrayList = menuModel.getNonActionItems();
            int size = arrayList.size();
            for (int index = 0; index < size; index++) {
                if (((MenuItemImpl) arrayList.get(index)) == menuItemModel) {
                    this.checkedIndex = index;
                    return;
                }
            }
        }
        this.checkedIndex = -1;
    }

    @Override
    public final int getCount() {
        MenuBuilder menuModel = this.menu;
        ArrayList visibleItems;
        if (this.useAllItems) {
                        visibleItems = menuModel.getNonActionItems();
        } else {
            visibleItems = menuModel.getVisibleItems();
        }
        // One row is removed while an item is hidden: with 5 items and checkedIndex 2 the count is
        // 4.
        return this.checkedIndex < 0 ? visibleItems.size() : visibleItems.size() - 1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        MenuBuilder menuModel = this.menu;
        ArrayList visibleItems;
        if (this.useAllItems) {
                        visibleItems = menuModel.getNonActionItems();
        } else {
            visibleItems = menuModel.getVisibleItems();
        }
        int checked = this.checkedIndex;
        // Skip over the checked item, which is not listed
        if (checked >= 0 && position >= checked) {
            // For example, with checkedIndex 2, positions 0 and 1 map to items 0 and 1, while
            // position 2 maps to item 3.
            position++;
        }
        return (MenuItemImpl) visibleItems.get(position);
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
        int groupId = getItem(position).getGroupId();
        int previousPosition = position - 1;
        // The first row compares against its own group, so no divider is ever drawn above it.
        int previousGroupId = previousPosition >= 0 ? getItem(previousPosition).getGroupId() : groupId;
        ListMenuItemView listMenuItemView = (ListMenuItemView) view;
        // Recycled views get the divider flag set on every bind, both on and off, so a stale
        // divider is not carried over.
        listMenuItemView.setGroupDividerEnabled(this.menu.isGroupDividerEnabled() && groupId != previousGroupId);
        MenuView.ItemView menuItemView = (MenuView.ItemView) view;
        // Icons are only ever forced on here, never forced off, so a recycled view keeps whatever
        // icon setting it already had.
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        menuItemView.initialize(getItem(position), 0);
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The hidden position is recomputed before the base class tells observers, so their
        // getCount and getItem calls already see the new value.
        updateCheckedIndex();
        super.notifyDataSetChanged();
    }
}
