package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/** The rows of the themed list dialog: one single-choice row per entry, the selected one checked. */
public final class EntryAdapter extends BaseAdapter {
    public final CharSequence[] entries;
    public final ListPreferenceDialog dialog;
    public final Context context;

    public EntryAdapter(CharSequence[] entries, ListPreferenceDialog dialog, Context context) {
        this.entries = entries;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return entries.length;
    }

    @Override
    public final Object getItem(int position) {
        return entries[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        row.setText(entries[position]);
        row.setChecked(position == dialog.selectedIndex);
        row.setTextColor(UiSupport.themeColors(context).textColor);
        return row;
    }
}
