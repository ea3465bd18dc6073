/*
 * Turns bass energy readings into phone vibration and controller rumble, using the settings and
 * running state kept on the game's BassEnergyHelper. onBassEnergy drops a reading when the helper
 * is missing or disabled, and stops output when the reading is silent or faint. It then throttles
 * by elapsed time and by the change in strength. outputTarget picks device, gamepad, both, or by
 * default whichever suits whether a gamepad is connected, and an output that is no longer chosen
 * is switched off. deviceActive, gamepadActive, lastStrength and lastUpdateMs carry state from one
 * callback to the next.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Vibrator;

import com.limelight.Game;
import com.limelight.nvstream.jni.MoonBridge;

import java.util.Set;

/**
 * Receives bass energy callbacks from MoonBridge and turns them into device vibration
 * and gamepad rumble, throttled according to the helper's mode.
 */
public final class BassVibrationListener implements MoonBridge.BassEnergyListener {
    public final Game game;

    public BassVibrationListener(Game game) {
        this.game = game;
    }

    /**
     * Adds one to the persisted "CrashCount" in tombstonePrefs and then sets crashReported.
     * commit() writes synchronously, so the count is stored before this returns.
     */
    public void recordCrash(Exception e) {
        Set ignored = Game.ignoredStatusCodes;
        Game game = this.game;
        SharedPreferences.Editor editor = game.tombstonePrefs.edit();
        editor.putInt("CrashCount", game.tombstonePrefs.getInt("CrashCount", 0) + 1);
        editor.commit();
        game.crashReported = true;
    }

    @Override
    public void onBassEnergy(int level, int lowShare) {
        BassEnergyHelper helper = game.bassEnergyHelper;
        if (helper == null) {
            return;
        }
        Vibrator vibrator = helper.vibrator;
        if (!helper.enabled) {
            return;
        }
        // Zero energy stops any running output instead of leaving the last pulse going.
        if (level == 0) {
            if (helper.deviceActive || helper.gamepadActive) {
                helper.stop();
            }
            return;
        }
        // Strength is a percentage of the helper's intensity: intensity 80 at level 50 gives 80 *
        // 50 / 100 = 40.
        int strength = helper.intensity * level / 100;
        // Too weak to be felt: stop whatever is still running
        if (strength < 5) {
            if (helper.deviceActive || helper.gamepadActive) {
                helper.stop();
            }
            return;
        }
        long now = System.currentTimeMillis();
        int mode = helper.mode;
        // Modes 1 and 2 accept an update every 15 ms and a strength change of 3. Other modes need
        // 25 ms and a change of 8.
        long minIntervalMs = mode != 1 && mode != 2 ? 25L : 15L;
        if (now - helper.lastUpdateMs < minIntervalMs) {
            return;
        }
        int minChange = mode != 1 && mode != 2 ? 8 : 3;
        // The change filter applies only while some output is running, so the first pulse after a
        // stop passes on the time check alone.
        if ((helper.deviceActive || helper.gamepadActive) && Math.abs(strength - helper.lastStrength) < minChange) {
            return;
        }
        // These are stored only for pulses that pass, so skipped readings don't move the baseline
        // for the next comparison.
        helper.lastStrength = strength;
        helper.lastUpdateMs = now;

        boolean useDevice;
        switch (helper.outputTarget) {
            case "both":
            case "device":
                useDevice = true;
                break;
            case "gamepad":
                useDevice = false;
                break;
            default:
                useDevice = !BassEnergyHelper.isGamepadConnected();
                break;
        }
        boolean useGamepad;
        switch (helper.outputTarget) {
            case "both":
            case "gamepad":
                useGamepad = true;
                break;
            case "device":
                useGamepad = false;
                break;
            default:
                useGamepad = BassEnergyHelper.isGamepadConnected();
                break;
        }

        if (useDevice) {
            if (vibrator != null && vibrator.hasVibrator()) {
                if (helper.deviceActive) {
                    // Cancels the pulse already playing before starting one at the new strength.
                    vibrator.cancel();
                }
                try {
                    int currentMode = helper.mode;
                    if (currentMode == 1 || currentMode == 2) {
                        helper.vibrateLowLatency(strength);
                    } else {
                        helper.vibrateStandard(strength);
                    }
                    // Set only after the vibrate call returns. If it throws, the exception is
                    // logged and the flag keeps its old value.
                    helper.deviceActive = true;
                } catch (Exception e) {
                    String message = MessageFormatter.concat("AudioVibration: ", e.getMessage());
                    LogHolder.LOGGER.warning(message);
                }
            }
        } else if (helper.deviceActive) {
            if (vibrator != null) {
                vibrator.cancel();
            }
            helper.deviceActive = false;
        }

        if (useGamepad) {
            ConnectionHelper controller = helper.controller;
            if (controller != null) {
                // Scales strength to 0..65535 and splits it by lowShare, clamped to 15–85%. For
                // example, strength 40 gives 26214, and lowShare 70 passes 18349 as the second
                // rumble argument and 7864 as the third.
                int amplitude = strength * 65535 / 100;
                float lowRatio = ClampKt.clamp(lowShare / 100.0F, 0.15F, 0.85F);
                float amp = amplitude;
                controller.rumbleCallback.onRumble((short) 0, (short) (int) (lowRatio * amp),
                        (short) (int) (amp * (1.0F - lowRatio)));
                helper.gamepadActive = true;
            }
        } else if (helper.gamepadActive) {
            ConnectionHelper controller = helper.controller;
            if (controller != null) {
                controller.rumbleCallback.onRumble((short) 0, (short) 0, (short) 0);
            }
            helper.gamepadActive = false;
        }
    }
}
