package unnamed;

import android.content.SharedPreferences;
import android.view.Display;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Frame-generation preferences, and two small helpers that live beside them. */
public abstract class FramegenPrefs {
    public static final String KEY_ENABLED = "checkbox_framegen_enabled";
    public static final String KEY_FIXED_MULTIPLIER = "checkbox_framegen_fixed_multiplier";

    public static boolean isEnabled(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_ENABLED, false);
    }

    /** The fixed x2 multiplier: on unless the user chose adaptive-only, for a known stream rate. */
    public static boolean isFixedMultiplierEnabled(SharedPreferences prefs, int fps) {
        return fps > 0 && prefs.getBoolean(KEY_FIXED_MULTIPLIER, true);
    }

    public static ModeIterator iterateModes(Display.Mode[] modes) {
        return new ModeIterator(0, modes);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
