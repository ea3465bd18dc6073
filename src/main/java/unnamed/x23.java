package unnamed;

import androidx.preference.Preference;

public interface x23 {
    CharSequence l(Preference preference);
}
