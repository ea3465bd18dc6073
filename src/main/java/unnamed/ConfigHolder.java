package unnamed;

import android.os.Handler;

import com.limelight.binding.input.evdev.EvdevListener;

/**
 * Holds what the on-screen controls send input through; a held wheel control repeats its scroll
 * on handler every SCROLL_INTERVAL milliseconds.
 */
public class ConfigHolder {
    public static final long SCROLL_INTERVAL = 50;

    public EvdevListener input;
    public Handler handler;
}
