package unnamed;

import java.text.Normalizer;

/** Text helpers of the IME path. */
public final class ImeTextUtils {
    private ImeTextUtils() {
    }

    /**
     * The text in composed (NFC) form, so characters an IME builds from several code points count
     * as the host will receive them.
     */
    public static String toComposedForm(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
