package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Checks and constants of the protobuf copies. */
public final class ProtoChecks {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static <T> T checkNotNull(String name, T value) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
