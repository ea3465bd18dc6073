package com.limelight.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.DialogPreference;

import com.limelight.cyberpalm.R;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.CollectionUtil;
import unnamed.IntParser;
import unnamed.ListItemsAdapter;
import unnamed.SortKeyComparator;

/**
 * Opens CustomResolutionsDialog: the user's own stream resolutions, saved as "WIDTHxHEIGHT" texts
 * in the string set custom_resolutions of the prefs file custom_resolutions. The resolution list
 * offers them after the screen reloads.
 */
public final class CustomResolutionsPreference extends DialogPreference {
    public static final String PREFS_NAME = "custom_resolutions";
    public static final String KEY = "custom_resolutions";

    public ListItemsAdapter adapter;

    public CustomResolutionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ListItemsAdapter(context);
    }

    @Override
    protected void onClick() {
        // Each dialog fills a fresh list, so opening it again lists every resolution once.
        adapter = new ListItemsAdapter(getContext());
        super.onClick();
    }

    /**
     * Adds the resolution typed into the two fields. A field that is empty or not a positive whole
     * number is refused with an error on that field; a resolution already saved only gets a toast.
     */
    public final void applyFields(EditText widthField, EditText heightField) {
        Context context = getContext();
        Integer width = IntParser.parseIntOrNull(10, widthField.getText().toString().trim());
        Integer height = IntParser.parseIntOrNull(10, heightField.getText().toString().trim());
        if (width == null || width <= 0) {
            widthField.setError(context.getString(R.string.error_custom_resolution_invalid));
            return;
        }
        if (height == null || height <= 0) {
            heightField.setError(context.getString(R.string.error_custom_resolution_invalid));
            return;
        }
        String resolution = width + "x" + height;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> saved = new LinkedHashSet<>(prefs.getStringSet(KEY, Collections.emptySet()));
        if (!saved.add(resolution)) {
            Toast.makeText(context, R.string.toast_custom_resolution_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        prefs.edit().putStringSet(KEY, saved).apply();
        adapter.items.add(resolution);
        CollectionUtil.sortWith(adapter.items, new SortKeyComparator(19));
        adapter.notifyDataSetChanged();
        widthField.setText("");
        heightField.setText("");
    }
}
