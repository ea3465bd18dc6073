package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;

import java.util.AbstractList;
import java.util.List;

/** The settings list's adapter; items are its rows (categories and preferences) in adapter order. */
public final class CategoryAdapter extends PreferenceGroupAdapter {
    public final List<Preference> items = new AbstractList<Preference>() {
        @Override
        public Preference get(int index) {
            return getItem(index);
        }

        @Override
        public int size() {
            return getItemCount();
        }
    };

    public CategoryAdapter(PreferenceGroup group) {
        super(group);
    }
}
