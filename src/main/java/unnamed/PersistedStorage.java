package unnamed;

import android.content.SharedPreferences;

/** Measurement values kept in shared preferences, with the host they belong to and its log. */
public class PersistedStorage {
    public final Object host;
    public final SharedPreferences preferences;
    public final ServiceLogger log;

    public PersistedStorage(ServiceHost host, SharedPreferences preferences, ServiceLogger log) {
        this.host = host;
        this.preferences = preferences;
        this.log = log;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public ServiceLogger getLog() {
        return log;
    }
}
