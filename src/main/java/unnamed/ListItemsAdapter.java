package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.limelight.cyberpalm.R;
import com.limelight.preferences.CustomResolutionsPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The saved custom resolutions in the dialog: one row each, with a control that deletes it. */
public final class ListItemsAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> items = new ArrayList<>();

    public ListItemsAdapter(Context context) {
        this.context = context;
    }

    /** Deletes a resolution from the saved set and from the list. */
    public final void remove(String resolution) {
        SharedPreferences prefs = context.getSharedPreferences(CustomResolutionsPreference.PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> saved = new LinkedHashSet<>(prefs.getStringSet(CustomResolutionsPreference.KEY, Collections.emptySet()));
        saved.remove(resolution);
        prefs.edit().putStringSet(CustomResolutionsPreference.KEY, saved).apply();
        items.remove(resolution);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String resolution = items.get(position);
        ThemeColors colors = UiSupport.themeColors(context);
        int padding = DisplayUtils.dpToPx(context, 10);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(context);
        label.setText(resolution);
        label.setTextColor(colors.textColor);
        label.setTextSize(16);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView delete = new TextView(context);
        delete.setText(R.string.action_delete_custom_resolution);
        delete.setTextColor(colors.buttonColor);
        delete.setPadding(padding, 0, 0, 0);
        delete.setOnClickListener(v -> remove(resolution));
        row.addView(delete);
        return row;
    }
}
