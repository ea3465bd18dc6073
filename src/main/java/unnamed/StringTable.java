package unnamed;

import java.util.Map;

/** UI texts by key. */
public final class StringTable {
    private final Map<String, String> texts;

    public StringTable(Map<String, String> texts) {
        this.texts = texts;
    }

    public String get(String key) {
        return texts.get(key);
    }
}
