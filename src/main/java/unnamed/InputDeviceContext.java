package unnamed;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.InputDevice;

/**
 * A gamepad Android knows as an input device. Rumble goes to its vibrators: a pad with four
 * (both handles and both triggers, API 31) is driven motor by motor; otherwise the strongest
 * of the two handle motors drives its one vibrator.
 */
public final class InputDeviceContext extends ControllerContext {
    public final int deviceId;
    public final String name;
    public VibratorManager vibratorManager;
    public Vibrator vibrator;
    public boolean quadVibrators;
    public short lowFreqMotor;
    public short highFreqMotor;
    public short leftTriggerMotor;
    public short rightTriggerMotor;
    /** The pad's LED session (API 33), opened by the first colour the host sends. */
    public android.hardware.lights.LightsManager.LightsSession lightsSession;

    public InputDeviceContext(ConnectionHelper owner, int controllerNumber, InputDevice device) {
        super(owner, controllerNumber);
        this.deviceId = device.getId();
        this.name = device.getName();
        if (Build.VERSION.SDK_INT >= 31) {
            vibratorManager = device.getVibratorManager();
            quadVibrators = vibratorManager.getVibratorIds().length >= 4;
            sensorManager = device.getSensorManager();
        }
        vibrator = device.getVibrator();
    }

    /** Handle motors 0..65535; both zero stops the rumble. */
    public void rumble(short lowFreq, short highFreq) {
        lowFreqMotor = lowFreq;
        highFreqMotor = highFreq;
        if (quadVibrators && Build.VERSION.SDK_INT >= 31) {
            VibratorUtil.rumbleQuad(vibratorManager, lowFreqMotor, highFreqMotor, leftTriggerMotor, rightTriggerMotor);
            return;
        }
        Vibrator v = vibrator;
        if (v == null || !v.hasVibrator()) {
            return;
        }
        int strength = Math.max(lowFreq & 0xFFFF, highFreq & 0xFFFF) >> 8;
        if (strength == 0) {
            v.cancel();
        } else if (Build.VERSION.SDK_INT >= 26) {
            // A long one-shot that the next report replaces.
            v.vibrate(VibrationEffect.createOneShot(60000, Math.max(1, strength)));
        }
    }

    @Override
    public void release() {
        super.release();
        rumble((short) 0, (short) 0);
        if (lightsSession != null) {
            lightsSession.close();
        }
    }
}
