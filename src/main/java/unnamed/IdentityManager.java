package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The id this client gives every host (the uniqueid query parameter): 16 hex digits, made once
 * and kept in the app's preferences.
 */
public final class IdentityManager {
    public final String uniqueId;

    public IdentityManager(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("client_identity", Context.MODE_PRIVATE);
        String id = prefs.getString("unique_id", null);
        if (id == null) {
            id = String.format(Locale.ROOT, "%016x", new SecureRandom().nextLong());
            prefs.edit().putString("unique_id", id).apply();
        }
        this.uniqueId = id;
    }
}
