package unnamed;

import com.limelight.preferences.GamepadMappingActivity;

/**
 * Stick touches on the pad. Only test mode moves the sticks (axes cannot be mapped to keys): the
 * position goes into the mapper's stick state at full scale, and a release centres the stick.
 */
public final class StickMoveHandler implements StickListener {
    public final GamepadMappingActivity activity;

    public StickMoveHandler(GamepadMappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickMoved(StickSide side, float x, float y, boolean active) {
        GamepadMappingActivity act = activity;
        if (!act.testInputMode) {
            return;
        }
        KeyboardGamepadMapper mapper = act.mapper;
        StickState stick = active
                ? new StickState((short) (x * 32767), (short) (y * 32767), true)
                : new StickState();
        synchronized (mapper) {
            if (side == StickSide.LEFT) {
                mapper.leftStick = stick;
            } else {
                mapper.rightStick = stick;
            }
            mapper.notifyListeners();
        }
    }
}
