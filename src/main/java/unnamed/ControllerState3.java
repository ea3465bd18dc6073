package unnamed;

import java.util.Map;

/** What the mapping screen shows: whether the mapper is on, the key code to button map, and the current report. */
public final class ControllerState3 {
    public final boolean enabled;
    public final Map<Integer, GamepadButton> keyBindings;
    public final InputBindings input;

    public ControllerState3(boolean enabled, Map<Integer, GamepadButton> keyBindings, InputBindings input) {
        this.enabled = enabled;
        this.keyBindings = keyBindings;
        this.input = input;
    }
}
