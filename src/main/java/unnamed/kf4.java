package unnamed;

import java.text.Normalizer;

/** Text helpers of the IME path. */
public final class kf4 {
    private kf4() {
    }

    /**
     * The text in composed (NFC) form, so characters an IME builds from several code points count
     * as the host will receive them.
     */
    public static String d0(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
