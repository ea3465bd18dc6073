package unnamed;

import org.json.JSONObject;

/** Crash-report settings: their version, when they expire, and the JSON they came from (null for defaults). */
public final class SettingsData {
    public final int settingsVersion;
    public final long expiresAtMillis;
    public final JSONObject json;

    public SettingsData(int settingsVersion, long expiresAtMillis, JSONObject json) {
        this.settingsVersion = settingsVersion;
        this.expiresAtMillis = expiresAtMillis;
        this.json = json;
    }
}
