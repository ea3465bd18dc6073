/*
 * Turns keyboard key presses into virtual gamepad state, using a key-code-to-button map persisted
 * in SharedPreferences. A key-down adds a (device, key) entry to activeMappings and a key-up
 * removes it. After each change, buildState folds the held and toggled buttons plus the stick
 * positions into an InputBindings for the callback, and listeners receive a snapshot.
 * suppressedKeys swallows the releases of keys that were held when state was cleared.
 * unmatchedKeys records unmapped keys so that their key-up is consumed too. The event entry points
 * and setters synchronize on the mapper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class KeyboardGamepadMapper {
    private static final String PREFERENCES_NAME = "keyboard_gamepad_mapping";
    private static final String KEY_PREFIX = "key_";
    public final VersatileHolder mappingStore;
    public final EventSink callback;
    public final LinkedHashMap<Integer, GamepadButton> keyMappings;
    public final LinkedHashMap<DeviceKey, GamepadButton> activeMappings = new LinkedHashMap<>();
    public final LinkedHashSet<GamepadButton> toggledMappings = new LinkedHashSet<>();
    public final LinkedHashSet<DeviceKey> suppressedKeys = new LinkedHashSet<>();
    public final LinkedHashSet<DeviceKey> unmatchedKeys = new LinkedHashSet<>();
    public final LinkedHashSet<StateListener> listeners = new LinkedHashSet<>();
    public boolean enabled;
    public StickState leftStick = new StickState();
    public StickState rightStick = new StickState();

    public KeyboardGamepadMapper(Activity activity, EventSink callback) {
        var preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mappingStore = new VersatileHolder(5, preferences);
        this.callback = callback;
        // Only entries named key_ plus a decimal key code, whose String value names a
        // GamepadButton constant, are loaded; anything else, such as key_abc or an unknown button
        // name, is skipped.
        var pairs = preferences.getAll().entrySet().stream()
                .map(entry -> {
                    var key = entry.getKey();
                    var value = entry.getValue();
                    var keyCode =
                            IntParser.parseIntOrNull(10, StringUtil2.removePrefix(key, KEY_PREFIX));
                    if (keyCode == null) return null;
                    // Rejects names that lack the prefix, even when the remainder parses as a
                    // number.
                    if (!IntParser.startsWith(key, KEY_PREFIX, false)) return null;
                    if (!(value instanceof String stringValue)) return null;
                    GamepadButton button;
                    try {
                        button = GamepadButton.valueOf(stringValue);
                    } catch (Throwable e) {
                        button = null;
                    }
                    if (button == null) return null;
                    return new FloatPair(keyCode, button);
                })
                .filter(Objects::nonNull)
                .map(pair -> (FloatPair) pair)
                .toList();
        keyMappings = new LinkedHashMap<>(CollectionUtil.toMap(pairs));
    }

    /**
     * A button counts as pressed if it is held through a key or toggled. Each pressed button ORs
     * in its mask bit, and a trigger button drives its trigger fully to 0xFF. Example: held
     * buttons with masks 0x1 and 0x10 give 0x11.
     */
    public InputBindings buildState() {
        Set<GamepadButton> pressed = CollectionUtil.toMutableSet(activeMappings.values());
        pressed.addAll(toggledMappings);
        int buttons = 0;
        byte leftTrigger = 0;
        byte rightTrigger = 0;
        for (var button : pressed) {
            buttons |= button.mask;
            if (button.triggerKind != null) switch (button.triggerKind) {
                case PRIMARY -> leftTrigger = (byte) 0xFF;
                case SECONDARY -> rightTrigger = (byte) 0xFF;
            }
        }
        return new InputBindings(buttons, leftStick.x, leftStick.y, rightStick.x,
                rightStick.y, leftTrigger, rightTrigger);
    }

    public void notifyListeners() {
        var snapshot = snapshot();
        for (StateListener listener : (List<StateListener>) CollectionUtil.toList(listeners)) {
            listener.onStateChanged(snapshot);
        }
    }

    public void clearState() {
        // Keys still held move into suppressedKeys so that their later key-up is swallowed. The
        // callback then gets an empty InputBindings, which releases everything.
        CollectionUtil.addAll(activeMappings.keySet(), suppressedKeys);
        activeMappings.clear();
        toggledMappings.clear();
        leftStick = new StickState();
        rightStick = new StickState();
        var event = new InputBindings();
        callback.invoke(event);
    }

    public synchronized boolean handleKeyEvent(KeyEvent event) {
        return handleKey(event.getDeviceId(), event.getKeyCode(), event.getRepeatCount() == 0);
    }

    public boolean handleKey(int deviceId, int keyCode, boolean isDown) {
        final var key = new DeviceKey(deviceId, keyCode);
        // A suppressed key's repeats stay consumed. A fresh press, with repeat count 0, lifts the
        // suppression and is then processed normally.
        if (suppressedKeys.contains(key)) {
            if (!isDown) return true;
            suppressedKeys.remove(key);
        }
        if (isDown)unmatchedKeys.remove(key);
        // When the mapper is disabled, the event is left unconsumed, but only after the
        // suppression handling above.
        if (!enabled) return false;
        var mapping = keyMappings.get(keyCode);
        // Unmapped keys are still consumed, and they are remembered so that the matching key-up is
        // consumed as well.
        if (mapping == null) {
            unmatchedKeys.add(key);
            return true;
        }
        // Repeats of a key that is already held are consumed without resending state.
        if (!activeMappings.containsKey(key)) {
            activeMappings.put(key, mapping);
            callback.invoke(buildState());
            notifyListeners();
            return true;
        }
        return true;
    }

    public synchronized boolean handleKeyUpEvent(KeyEvent event) {
        var deviceId = event.getDeviceId();
        var keyCode = event.getKeyCode();
        var key = new DeviceKey(deviceId, keyCode);
        // Suppression is cleared first, then held mappings. Only a release from activeMappings
        // sends new state. The method returns false, letting the event through, only for keys the
        // mapper never consumed.
        if (suppressedKeys.remove(key)) {
            return true;
        }
        if (activeMappings.remove(key) != null) {
            callback.invoke(buildState());
            notifyListeners();
            return true;
        }
        return unmatchedKeys.remove(key);
    }

    public synchronized void resetState() {
        clearState();
        notifyListeners();
    }

    public synchronized boolean setMapping(GamepadButton button, int keyCode) {

        if (keyCode == 0) return false;
        // A button is bound to at most one key: its old binding is dropped and the new key
        // replaces whatever it mapped before. Example: with {29→X}, binding X to 30 yields {30→X}.
        var filtered = new LinkedHashMap<Integer, GamepadButton>();
        for (var entry : keyMappings.entrySet()) {
            if (entry.getValue() != button) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        var updated = new LinkedHashMap<>(filtered);
        updated.put(keyCode, button);
        // An unchanged map skips saving and notification but still reports success.
        if (updated.equals(keyMappings)) return true;
        keyMappings.clear();
        keyMappings.putAll(updated);
        mappingStore.saveMap(keyMappings);
        notifyListeners();
        return true;
    }

    public synchronized void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            // Disabling a mapper that is already disabled still clears any leftover held, toggled
            // or stick state.
            if (!enabled && (!activeMappings.isEmpty() || !toggledMappings.isEmpty() || leftStick.active || rightStick.active)) {
                clearState();
                notifyListeners();
            }
            return;
        }

        this.enabled = enabled;
        // Enabling only notifies listeners; there is no state to reset.
        if (!enabled) clearState();
        notifyListeners();
    }

    public synchronized ControllerState3 snapshot() {
        return new ControllerState3(enabled, CollectionUtil.copyOf(keyMappings), buildState());
    }
}
