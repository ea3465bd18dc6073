package unnamed;

import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;

/** Drives a pad's four vibrators (API 31): its two handle motors and its two trigger motors. */
public final class VibratorUtil {
    private VibratorUtil() {
    }

    /**
     * Motor strengths 0..65535 (as unsigned shorts), to the vibrators in id order: low-frequency
     * handle, high-frequency handle, left trigger, right trigger. All zero stops them.
     */
    public static void rumbleQuad(VibratorManager manager, short lowFreq, short highFreq, short leftTrigger, short rightTrigger) {
        int[] ids = manager.getVibratorIds();
        int[] strengths = {lowFreq & 0xFFFF, highFreq & 0xFFFF, leftTrigger & 0xFFFF, rightTrigger & 0xFFFF};
        CombinedVibration.ParallelCombination combination = CombinedVibration.startParallel();
        boolean any = false;
        for (int i = 0; i < Math.min(4, ids.length); i++) {
            int amplitude = strengths[i] >> 8;
            if (amplitude > 0) {
                // A long one-shot that the next report replaces.
                combination.addVibrator(ids[i], VibrationEffect.createOneShot(60000, amplitude));
                any = true;
            }
        }
        if (any) {
            manager.vibrate(combination.combine());
        } else {
            manager.cancel();
        }
    }
}
