package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;

import com.limelight.preferences.StreamSettings;

import java.util.List;

/** The settings screen's tab list: one tab per settings category; a tap jumps to it (SwitchClickListener 6). */
public final class SettingsController {
    public final StreamSettings settings;
    public final LinearLayout tabList;

    public SettingsController(StreamSettings settings, LinearLayout tabList) {
        this.settings = settings;
        this.tabList = tabList;
    }

    /** Rebuilds the tabs from the categories; a category without a key gets "category_<index>". */
    public final void buildTabs(List<PreferenceCategory> categories) {
        settings.tabs.clear();
        tabList.removeAllViews();
        int padding = DisplayUtils.dpToPx(settings, 12);
        for (int index = 0; index < categories.size(); index++) {
            PreferenceCategory category = categories.get(index);
            String key = category.getKey() != null ? category.getKey() : "category_" + index;
            TabEntry entry = new TabEntry(key, category.getTitle());
            settings.tabs.add(entry);
            TextView tab = new TextView(settings);
            tab.setText(entry.title);
            tab.setGravity(Gravity.CENTER_VERTICAL);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new SwitchClickListener(this, new TabSourceImpl(index), entry, 6));
            tabList.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (settings.selectedTab < 0 || settings.selectedTab >= settings.tabs.size()) {
            settings.selectedTab = 0;
        }
        for (int index = 0; index < settings.tabs.size(); index++) {
            onTabChanged(index);
        }
    }

    /** Restyles one tab: the selected tab in the button colour on a border-coloured fill, others plain. */
    public final void onTabChanged(int index) {
        if (index < 0 || index >= tabList.getChildCount()) {
            return;
        }
        TextView tab = (TextView) tabList.getChildAt(index);
        ThemeColors colors = UiSupport.themeColors(settings);
        boolean selected = index == settings.selectedTab;
        tab.setSelected(selected);
        tab.setTextColor(selected ? colors.buttonColor : colors.textColor);
        tab.setBackgroundColor(selected ? colors.borderColor : 0);
    }
}
