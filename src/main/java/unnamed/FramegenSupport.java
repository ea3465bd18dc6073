package unnamed;

/** Reads the library's stats text. */
public abstract class FramegenSupport {

    /**
     * Parses "source=N,generated=N,repeated=N,extrapolated=N" (any order, unknown keys ignored);
     * null when the text is missing or has no source count.
     */
    public static FramegenStats parseStats(String text) {
        if (text == null) {
            return null;
        }
        Long source = null;
        long generated = 0L;
        long repeated = 0L;
        long extrapolated = 0L;
        for (String part : text.split(",")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            Long value = IntParser.toLongOrNull(part.substring(eq + 1).trim());
            if (value == null) {
                continue;
            }
            switch (part.substring(0, eq).trim()) {
                case "source": source = value; break;
                case "generated": generated = value; break;
                case "repeated": repeated = value; break;
                case "extrapolated": extrapolated = value; break;
                default: break;
            }
        }
        return source == null ? null : new FramegenStats(source, generated, repeated, extrapolated);
    }
}
