package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's analytics: the FirebaseAnalytics of its context, used while enabled. */
public final class AnalyticsManager {
    public final Context context;
    public final FirebaseAnalytics firebaseAnalytics;
    public volatile boolean enabled = true;

    public AnalyticsManager(Context context) {
        this.context = context;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUserProperty(String name, String value) {
        if (enabled && firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty(name, value);
        }
    }
}
