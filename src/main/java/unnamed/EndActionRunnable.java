package unnamed;

import android.view.View;

import com.limelight.AppView;

/**
 * End of the app list's top panel animations: kind 1 (closed) hides the panel and its scrim and
 * gives the focus back to the grid, kind 2 (opened) moves the focus into the panel.
 */
public final class EndActionRunnable implements Runnable {
    public final AppView appView;
    public final int kind;

    public EndActionRunnable(AppView appView, int kind) {
        this.appView = appView;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                if (!appView.topPanelOpen) {
                    appView.topDropdownPanel.setVisibility(View.GONE);
                    appView.topPanelScrim.setVisibility(View.GONE);
                    appView.appRecyclerView.post(new SwitchedTask(8, appView));
                }
                return;
            case 2:
                if (appView.topPanelOpen) {
                    appView.topDropdownPanel.requestFocus();
                }
                return;
            default:
        }
    }
}
