package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;

import com.limelight.Game;

/** Display helpers of the stream screen, the settings and discovery. */
public final class DisplayHelper {
    private DisplayHelper() {
    }

    /** Puts the window's display state back when the stream comes to the front: bars hidden, HDR mode. */
    public static void apply(Game game) {
        Game.applyImmersiveMode(game);
        Game.applyHdrColorMode(game, game.hdrEnabled);
    }

    /** A display other than the built-in one that the system names as HDMI. */
    public static boolean isHdmiDisplay(Display display) {
        return display.getDisplayId() != Display.DEFAULT_DISPLAY
                && display.getName() != null && display.getName().toUpperCase(java.util.Locale.ROOT).contains("HDMI");
    }

    /** The discovery settings. */
    public static DiscoveryPrefs read(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.getPreferencesName(context), 0);
        return new DiscoveryPrefs(prefs.getBoolean("checkbox_ipv4_probe", true));
    }

    public static final class DiscoveryPrefs {
        /** Whether a discovered host's IPv4 address is probed before it is added. */
        public final boolean ipv4ProbeEnabled;

        public DiscoveryPrefs(boolean ipv4ProbeEnabled) {
            this.ipv4ProbeEnabled = ipv4ProbeEnabled;
        }
    }
}
