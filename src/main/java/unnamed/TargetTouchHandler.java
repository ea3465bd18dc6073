package unnamed;

import com.limelight.cyberpalm.R;
import com.limelight.preferences.GamepadMappingActivity;

/**
 * Touches on the pad's targets. In map mode a tap (a release that never moved) arms that target:
 * the next key pressed is mapped to it. In test mode a touch holds the button in the report while
 * the finger is down.
 */
public final class TargetTouchHandler implements TargetTouchListener {
    public final GamepadMappingActivity activity;

    public TargetTouchHandler(GamepadMappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouch(GamepadButton button, Boolean pressed, Boolean click) {
        GamepadMappingActivity act = activity;
        KeyboardGamepadMapper mapper = act.mapper;
        if (act.testInputMode) {
            act.controller.pressedButton = pressed ? button : null;
            synchronized (mapper) {
                if (pressed) {
                    mapper.toggledMappings.add(button);
                } else {
                    mapper.toggledMappings.remove(button);
                }
                mapper.notifyListeners();
            }
            act.controller.invalidate();
            return;
        }
        if (!pressed && click) {
            act.pendingTarget = button;
            act.hintView.setText(act.getString(R.string.gamepad_mapping_press_key, act.getTargetLabel(button)));
            act.updateControllerMapping(mapper.snapshot());
        }
    }
}
