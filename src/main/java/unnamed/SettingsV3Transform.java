package unnamed;

import org.json.JSONObject;

/** Settings of version 3: they expire cache_duration seconds (default 3600) after they are read. */
public final class SettingsV3Transform implements SettingsTransform {
    public final int kind;

    public SettingsV3Transform(int kind) {
        this.kind = kind;
    }

    @Override
    public SettingsData buildFromJson(TimeProvider time, JSONObject json) {
        long cacheSeconds = json.optLong("cache_duration", 3600L);
        return new SettingsData(json.optInt("settings_version", 3), time.currentTimeMillis() + cacheSeconds * 1000L, json);
    }
}
