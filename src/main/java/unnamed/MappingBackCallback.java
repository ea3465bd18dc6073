package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.limelight.cyberpalm.R;
import com.limelight.preferences.GamepadMappingActivity;

/** Back on the mapping screen: first drops a target waiting for its key; with none waiting it leaves. */
public final class MappingBackCallback extends OnBackPressedCallback {
    public final GamepadMappingActivity activity;

    public MappingBackCallback(GamepadMappingActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        GamepadMappingActivity act = activity;
        if (act.pendingTarget == null) {
            act.finish();
            return;
        }
        act.pendingTarget = null;
        act.cancelPendingCapture();
        act.hintView.setText(act.getString(R.string.gamepad_mapping_hint));
        act.updateControllerMapping(act.mapper.snapshot());
    }
}
