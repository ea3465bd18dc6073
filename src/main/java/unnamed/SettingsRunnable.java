package unnamed;

import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;

/**
 * A deferred step of the settings screen, picked by kind. 0: build the tabs from the shown
 * settings fragment's categories. 1: scroll the tab list so the selected tab is in view.
 */
public final class SettingsRunnable implements Runnable {
    public final StreamSettings settings;
    public final int kind;

    public SettingsRunnable(StreamSettings settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Fragment fragment = settings.getSupportFragmentManager().findFragmentById(R.id.preference_container);
                if (fragment instanceof StreamSettings.SettingsFragment) {
                    settings.controller.buildTabs(((StreamSettings.SettingsFragment) fragment).categories);
                }
                return;
            }
            default: {
                if (!(settings.listContainer instanceof ScrollView)) {
                    return;
                }
                ScrollView scroll = (ScrollView) settings.listContainer;
                View tab = settings.controller.tabList.getChildAt(settings.selectedTab);
                if (tab != null) {
                    int top = tab.getTop();
                    int bottom = tab.getBottom();
                    if (top < scroll.getScrollY()) {
                        scroll.smoothScrollTo(0, top);
                    } else if (bottom > scroll.getScrollY() + scroll.getHeight()) {
                        scroll.smoothScrollTo(0, bottom - scroll.getHeight());
                    }
                }
            }
        }
    }
}
