package unnamed;

/** The CyberBase launcher's form protocol: argument checks and reading its reply. */
public abstract class LauncherProtocol {
    /** Characters that may not appear in a launcher argument: controls, quotes, angle brackets, '&', '=' and '\\'. */
    public static final MessageFormatterPattern UNSAFE_PATTERN = new MessageFormatterPattern("[\\p{Cntrl}\"'<>&=\\\\]");

    public static boolean hasUnsafeChars(String value) {
        return UNSAFE_PATTERN.containsMatchIn(value);
    }

    /** The reply's status_code, 0 when it has none. */
    public static int statusCode(String response) {
        String code = ResponseFields.find(response, "status_code", true);
        Integer value = code != null ? IntParser.parseIntOrNull(10, code) : null;
        return value != null ? value : 0;
    }

    /** The named field of the reply, cut to maxLength characters; "" when missing. */
    public static String field(int maxLength, String response, String name) {
        String value = ResponseFields.find(response, name, true);
        if (value == null) {
            return "";
        }
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
}
