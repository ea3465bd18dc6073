/*
 * List adapter over a menu builder's non-action items that hides the currently expanded item.
 * findExpandedIndex stores that item's position in the non-action list, or -1, and runs on
 * construction and on every notifyDataSetChanged. getCount and getItem rely on that index to drop
 * one from the count and step over the hidden slot, and getView inflates the list item layout when
 * no view is recycled, then binds the item.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import com.limelight.cyberpalm.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public int mExpandedIndex = -1;

    public final MenuHost menu;

    public MenuAdapter(MenuHost menuHost) {
        this.menu = menuHost;
        findExpandedIndex();
    }

    public final void findExpandedIndex() {
        MenuItemImpl expandedItem = this.menu.builder.getExpandedItem();
        if (expandedItem != null) {
            // flagActionItems refreshes the split into action and non-action items before the list
            // is read.
            this.menu.builder.flagActionItems();
            ArrayList<MenuItemImpl> nonActionItems = this.menu.builder.getNonActionItems();
            int size = nonActionItems.size();
            for (int i = 0; i < size; i++) {
                if (nonActionItems.get(i) == expandedItem) {
                    this.mExpandedIndex = i;
                    return;
                }
            }
        }
        this.mExpandedIndex = -1;
    }

    @Override
    public final int getCount() {
        this.menu.builder.flagActionItems();
        int size = this.menu.builder.getNonActionItems().size();
        this.menu.getClass();
        return this.mExpandedIndex < 0 ? size : size - 1;
    }

    @Override
    public final MenuItemImpl getItem(int i) {
        MenuHost menuHost = this.menu;
        MenuBuilder menuBuilder = menuHost.builder;
        menuBuilder.flagActionItems();
        ArrayList<MenuItemImpl> arrayList = menuBuilder.getNonActionItems();
        menuHost.getClass();
        int i4 = this.mExpandedIndex;
        // Positions at or past the hidden item shift by one: with expanded index 2, position 2
        // maps to list index 3.
        if (i4 >= 0 && i >= i4) {
            i++;
        }
        return arrayList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.menu.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        ((MenuView.ItemView) view).initialize(getItem(i), 0);
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The index is recomputed before listeners are told, so the count and items they then read
        // match the new expanded item.
        findExpandedIndex();
        super.notifyDataSetChanged();
    }
}
