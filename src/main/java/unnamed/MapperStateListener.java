package unnamed;

import com.limelight.preferences.GamepadMappingActivity;

/** Hands each mapper state to the mapping screen's UI thread (DispatchRunnable 25 redraws the pad). */
public final class MapperStateListener implements StateListener {
    public final GamepadMappingActivity activity;

    public MapperStateListener(GamepadMappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(ControllerState3 state) {
        activity.runOnUiThread(new DispatchRunnable(activity, 25, state));
    }
}
