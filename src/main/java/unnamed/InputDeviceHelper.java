package unnamed;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.limelight.Game;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * The stream's keyboard: hardware, soft and on-screen keys reach the host through sendKey.
 * Gamepad buttons go to the controller handler and, while the keyboard gamepad mapping is on,
 * mapped keys become controller buttons. A Back key from a hardware keyboard is the host's Escape;
 * other Back keys, and the volume and power keys, stay with the system.
 */
public final class InputDeviceHelper {
    /** DispatchRunnable kind that presses Escape for a pending Back key. */
    public static final int ESCAPE_TASK = 29;

    public final Game game;
    public InputDeviceTracker tracker = new InputDeviceTracker();
    /** 1 while a Back key's Escape press waits to be sent; escapeDown while that Back key is held. */
    public int pendingKeyState;
    public ConfigHolder2 connection;
    public boolean escapeDown;
    /** The keys each device holds down on the host. */
    public final HashMap<Integer, LinkedHashSet<Short>> heldKeys = new HashMap<>();

    public final InputManager.InputDeviceListener deviceListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            releaseDevice(deviceId);
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
        }
    };

    public InputDeviceHelper(Game game) {
        this.game = game;
    }

    public InputManager.InputDeviceListener getInputDeviceListener() {
        return deviceListener;
    }

    /**
     * Presses or releases an Android key on the host with the modifiers held; 0 when it went out,
     * -1 for a key the host has no code for, else the connection's error.
     */
    public int sendKey(boolean down, short keyCode) {
        short hostKey = KeyCodes.forPress(keyCode);
        if (hostKey == 0) {
            return -1;
        }
        int modifiers = tracker.update(keyCode, down);
        return game.sendKeyEvent(hostKey, down ? (byte) 3 : (byte) 4, (byte) modifiers, (byte) 0);
    }

    private static boolean isGamepadEvent(KeyEvent event) {
        int source = event.getSource();
        return KeyEvent.isGamepadButton(event.getKeyCode())
                || (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    private static boolean isSystemKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_APP_SWITCH:
                return true;
            default:
                return false;
        }
    }

    private static boolean isHardwareBack(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD
                && (event.getSource() & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD
                && event.getDevice() != null && !event.getDevice().isVirtual();
    }

    public boolean handleKeyDown(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (isGamepadEvent(event) && !isHardwareBack(event)) {
            return game.connectionHelper != null && game.getControllerHandler().handleButtonDown(event);
        }
        if (game.controller != null && game.controller.keyMappings.containsKey(keyCode)
                && game.getKeyboardGamepadMapper().handleKeyEvent(event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isHardwareBack(event)) {
                return false;
            }
            if (event.getRepeatCount() == 0 && !escapeDown && game.connection != null) {
                escapeDown = true;
                pendingKeyState = 1;
                connection = game.connection;
                game.mainHandler.post(new DispatchRunnable(this, ESCAPE_TASK, event));
            }
            return true;
        }
        if (isSystemKey(keyCode) || KeyCodes.translate(keyCode) == 0) {
            return false;
        }
        if (sendKey(true, (short) keyCode) == 0) {
            heldKeys.computeIfAbsent(event.getDeviceId(), id -> new LinkedHashSet<>()).add((short) keyCode);
        }
        return true;
    }

    public boolean handleKeyUp(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (isGamepadEvent(event) && !isHardwareBack(event)) {
            return game.connectionHelper != null && game.getControllerHandler().handleButtonUp(event);
        }
        if (game.controller != null && game.getKeyboardGamepadMapper().handleKeyUpEvent(event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isHardwareBack(event)) {
                return false;
            }
            boolean pressed = escapeDown;
            escapeDown = false;
            if (pendingKeyState == 1) {
                // The press has not gone out yet: it is dropped with its release.
                pendingKeyState = 0;
            } else if (pressed) {
                ConfigHolder2 conn = connection;
                if (conn != null) {
                    conn.sendKeyboardInput(KeyCodes.forRelease(KeyEvent.KEYCODE_ESCAPE), (byte) 4, (byte) 0, (byte) 1);
                }
            }
            return true;
        }
        if (isSystemKey(keyCode) || KeyCodes.translate(keyCode) == 0) {
            return false;
        }
        LinkedHashSet<Short> held = heldKeys.get(event.getDeviceId());
        if (held != null) {
            held.remove((short) keyCode);
        }
        sendKey(false, (short) keyCode);
        return true;
    }

    /** Characters an input method sends in one event are typed on the host as text. */
    public boolean handleKeyMultiple(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_UNKNOWN) {
            return false;
        }
        String characters = event.getCharacters();
        if (characters == null || characters.isEmpty()) {
            return false;
        }
        game.sendText(characters);
        return true;
    }

    /** Releases on the host every key a device that went away still held. */
    public void releaseDevice(int deviceId) {
        LinkedHashSet<Short> held = heldKeys.remove(deviceId);
        if (held == null) {
            return;
        }
        for (Short keyCode : held) {
            sendKey(false, keyCode);
        }
    }
}
