package unnamed;

import java.util.Map;

/**
 * Shared function objects.
 */
public final class SharedLambdas {
    /** Formats one preferences entry as "  name = value". */
    public static final EventSink ENTRY_FORMATTER = value -> {
        Map.Entry entry = (Map.Entry) value;
        return "  " + ((PreferenceKey) entry.getKey()).name + " = " + entry.getValue();
    };

    private SharedLambdas() {
    }
}
