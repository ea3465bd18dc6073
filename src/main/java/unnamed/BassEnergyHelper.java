package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.InputDevice;

import com.limelight.Game;

/**
 * State of the bass haptics (BassVibrationListener turns the library's bass energy into device
 * vibration and gamepad rumble): the settings Game copies from the preferences, where the output
 * goes, what is running and the throttle's last values.
 */
public final class BassEnergyHelper {
    public final Game game;
    public final Vibrator vibrator;
    public volatile boolean enabled;
    /** Output strength in percent of the bass level (0..100). */
    public volatile int intensity;
    /** "device", "gamepad", "both", or anything else for the gamepad when one is connected, else the device. */
    public volatile String outputTarget;
    /** 1 and 2 are the low-latency modes: short pulses, tighter throttle. */
    public volatile int mode;
    /** The controller handler whose pads rumble. */
    public volatile ConnectionHelper controller;
    public volatile boolean deviceActive;
    public volatile boolean gamepadActive;
    public long lastUpdateMs;
    public int lastStrength;

    public BassEnergyHelper(Game game) {
        this.game = game;
        this.vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** A pad or joystick is connected. */
    public static boolean isGamepadConnected() {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && !device.isVirtual()
                    && ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
                return true;
            }
        }
        return false;
    }

    /** A 15 ms pulse at strength percent: the low-latency modes follow the beat closely. */
    public void vibrateLowLatency(int strength) {
        vibrate(15, strength);
    }

    /** A 40 ms pulse at strength percent. */
    public void vibrateStandard(int strength) {
        vibrate(40, strength);
    }

    private void vibrate(long durationMs, int strength) {
        if (Build.VERSION.SDK_INT >= 26) {
            int amplitude = Math.max(1, Math.min(255, strength * 255 / 100));
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude));
        } else {
            vibrator.vibrate(durationMs);
        }
    }

    /** Stops the device vibration and the pads' rumble that bass started. */
    public void stop() {
        if (deviceActive && vibrator != null) {
            vibrator.cancel();
        }
        deviceActive = false;
        ConnectionHelper pads = controller;
        if (gamepadActive && pads != null) {
            pads.rumbleCallback.onRumble((short) 0, (short) 0, (short) 0);
        }
        gamepadActive = false;
    }

    /** The stream is over: nothing more is started. */
    public void release() {
        enabled = false;
        stop();
    }
}
