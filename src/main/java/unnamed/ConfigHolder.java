package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import com.limelight.binding.input.evdev.EvdevListener;

/**
 * Holds what the on-screen controls send input through; a held wheel control repeats its scroll
 * on handler every SCROLL_INTERVAL milliseconds.
 */
public class ConfigHolder {
    public static final long SCROLL_INTERVAL = 50;

    public EvdevListener input;
    public Handler handler;
    /** While active, rumble from the host also shakes this device through vibrator. */
    public boolean active;
    public Vibrator vibrator;
    /** Where the overlay shows (its activity); toasts and the config preferences go through it. */
    public Context context;
    /** The store of the control configs (profiles). */
    public ElementStore configStore;
    /** The overlay's shown config, which applyConfig switches. */
    public PanelController panel;
    /** The entry being edited, and the choice made in its list. */
    public final EntrySlot entry = new EntrySlot();

    public static final class EntrySlot {
        public Entry value = new Entry();

        public Entry current() {
            return value;
        }
    }

    public static final class Entry {
        /** The index picked in the entry's list, -1 before any pick. */
        public int selectedIndex = -1;
    }

    /** Shows the config with this row id on the overlay. */
    public void applyConfig(Long configId) {
        PanelController shown = panel;
        if (shown != null) {
            shown.rowId = configId;
            shown.refresh();
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Vibrates with the stronger motor's strength for up to durationMs; both motors at 0 stop it. */
    public void rumble(short lowFreqMotor, short highFreqMotor, int durationMs) {
        Vibrator v = vibrator;
        if (v == null || !v.hasVibrator()) {
            return;
        }
        int amplitude = Math.max(lowFreqMotor & 0xffff, highFreqMotor & 0xffff) >> 8;
        if (amplitude == 0) {
            v.cancel();
        } else if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(durationMs, amplitude));
        } else {
            v.vibrate(durationMs);
        }
    }
}
