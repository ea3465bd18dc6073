package unnamed;

import org.json.JSONObject;

/** Default settings, for a version without its own transform: they expire an hour after they are read. */
public final class DefaultSettingsTransform implements SettingsTransform {
    public final int kind;

    public DefaultSettingsTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public SettingsData buildFromJson(TimeProvider time, JSONObject json) {
        return new SettingsData(json.optInt("settings_version", 0), time.currentTimeMillis() + 3600_000L, null);
    }
}
