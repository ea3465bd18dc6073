package unnamed;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

/**
 * A preference change listener picked by kind. 10: a list preference (the perf-overlay
 * orientation) shows the label of the newly chosen entry as its summary.
 */
public final class IndexedPreferenceCallback implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final Object target;

    public IndexedPreferenceCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 10:
            default: {
                ListPreference list = (ListPreference) target;
                int index = list.findIndexOfValue(newValue != null ? newValue.toString() : null);
                CharSequence[] entries = list.getEntries();
                if (index >= 0 && entries != null && index < entries.length) {
                    list.setSummary(entries[index]);
                }
                return true;
            }
        }
    }
}
