package unnamed;

import android.content.Context;

import androidx.preference.Preference;

import com.limelight.preferences.IconListPreference;

/**
 * A preference change listener picked by kind; it keeps the preference and its context.
 * 3: an IconListPreference shows the newly chosen entry in its summary.
 */
public final class IndexedContextCallback implements Preference.OnPreferenceChangeListener {
    public final Object target;
    public final int kind;
    public final Context context;

    public IndexedContextCallback(Object target, int kind, Context context) {
        this.target = target;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 3:
            default:
                ((IconListPreference) target).updateSummary(newValue != null ? newValue.toString() : null);
                return true;
        }
    }
}
