package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Static checks: what the host's file receiver accepts (a text file's name and content, as
 * TypedHolder.validateTextFile explains when one fails), and how a display refresh rate fits a
 * stream frame rate (Game's display mode choice).
 */
public final class ReceiverRegistry {
    public static final int MAX_NAME_BYTES = 180;
    public static final int MAX_TEXT_BYTES = 2 * 1024 * 1024;

    private ReceiverRegistry() {
    }

    /**
     * Registers receiver for filter; flags are Context.RECEIVER_* (4: not exported), applied where
     * the platform takes them (API 33 and up).
     */
    public static android.content.Intent register(android.content.Context context, android.content.BroadcastReceiver receiver,
            android.content.IntentFilter filter, int flags) {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, flags);
        }
        return context.registerReceiver(receiver, filter);
    }

    /** A .txt name of more than 4 characters, not dot-first, no path separator or control character, at most 180 UTF-8 bytes. */
    public static boolean isValidFileName(String name) {
        if (name == null || name.length() <= 4 || name.startsWith(".")) {
            return false;
        }
        if (!StringUtil2.substringAfterLast(name, '.', "").equalsIgnoreCase("txt")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '/' || c == '\\' || Character.isISOControl(c)) {
                return false;
            }
        }
        return name.getBytes(StandardCharsets.UTF_8).length <= MAX_NAME_BYTES;
    }

    /** Well-formed UTF-8 without a NUL byte, at most 2 MiB. */
    public static boolean isValidText(byte[] bytes) {
        if (bytes == null || bytes.length > MAX_TEXT_BYTES) {
            return false;
        }
        for (byte b : bytes) {
            if (b == 0) {
                return false;
            }
        }
        try {
            StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    /** The refresh rate shows every frame of fps evenly: it is fps or a multiple of it, within 3 Hz. */
    public static boolean matchesRate(int fps, float refreshRate) {
        if (fps <= 0 || refreshRate < fps - 3) {
            return false;
        }
        int rate = Math.round(refreshRate);
        int remainder = rate % fps;
        return remainder <= 3 || fps - remainder <= 3;
    }

    /** The refresh rate is fps itself, within 3 Hz (59.94 Hz for 60 fps). */
    public static boolean matchesRateExact(int fps, float refreshRate) {
        return Math.abs(refreshRate - fps) <= 3.0F;
    }
}
