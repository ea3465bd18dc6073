package unnamed;

import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A list presenter's menu and the inflater its rows come from.
 */
public class MenuHost {
    public final MenuBuilder builder;
    public final LayoutInflater inflater;

    public MenuHost(MenuBuilder builder, LayoutInflater inflater) {
        this.builder = builder;
        this.inflater = inflater;
    }
}
