package unnamed;

import org.json.JSONObject;

/**
 * A shared settings package: who made it and what it is, where it came from (source), the
 * settings it carries (payload: preference key to value) and any further fields (extras).
 */
public final class ShareInfo {
    public final String id;
    public final String name;
    public final String author;
    public final String summary;
    public final String details;
    public final String source;
    public final JSONObject payload;
    public final JSONObject extras;

    public ShareInfo(String id, String name, String author, String summary, String details, String source,
                     JSONObject payload, JSONObject extras) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.summary = summary;
        this.details = details;
        this.source = source;
        this.payload = payload;
        this.extras = extras;
    }
}
