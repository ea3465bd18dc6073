package unnamed;

import android.view.View;

import com.limelight.AppView;

/** Kind 0: closes the app list's screen-combination overlay and gives the focus back to the grid. */
public final class AppViewCallback implements EventSink {
    public final int kind;
    public final AppView appView;

    public AppViewCallback(int kind, AppView appView) {
        this.kind = kind;
        this.appView = appView;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                appView.screenCombinationModeOverlay.setVisibility(View.GONE);
                appView.screenCombinationModeOverlay.removeAllViews();
                appView.appRecyclerView.post(new SwitchedTask(8, appView));
                return Success.INSTANCE;
            default:
                return null;
        }
    }
}
