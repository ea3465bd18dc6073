package unnamed;

import java.util.Map;

/** The host's server info fields as last read for a connection. */
public final class ConnectionDetails {
    public final Map<String, String> fields;

    public ConnectionDetails(Map<String, String> fields) {
        this.fields = fields;
    }
}
