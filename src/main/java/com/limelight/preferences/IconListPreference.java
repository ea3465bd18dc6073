/*
 * A ListPreference that reads an icon resource array from its XML attributes and decorates a base
 * summary with the label of the selected entry. The constructor takes the XML summary as
 * baseTitle. The setSummary override keeps baseTitle current for outside callers. updateSummary
 * writes the decorated text through the superclass, so it never replaces baseTitle.
 */
package com.limelight.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import unnamed.IndexedContextCallback;
import unnamed.PreferenceStyleables;
import unnamed.IntParser;

public final class IconListPreference extends ListPreference {
    public int[] resourceIds;
    public String baseTitle;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute index 0 holds the id of an array of resources. Items that are not resources
        // become 0, and a missing array leaves resourceIds null.
        TypedArray a = context.obtainStyledAttributes(attrs, PreferenceStyleables.ICON_LIST_PREFERENCE, 0, 0);
        int iconResArrayId = a.getResourceId(0, 0);
        if (iconResArrayId != 0) {
            TypedArray iconResArray = context.getResources().obtainTypedArray(iconResArrayId);
            int len = iconResArray.length();
            int[] resIds = new int[len];
            for (int i = 0; i < len; i++) {
                resIds[i] = iconResArray.getResourceId(i, 0);
            }
            resourceIds = resIds;
            iconResArray.recycle();
        }
        a.recycle();

        // 初始化基础标题
        CharSequence summary = getSummary();
        baseTitle = summary != null ? summary.toString() : null;

        setOnPreferenceChangeListener(new IndexedContextCallback(this, 3, context));
        // 初始化摘要内容
        updateSummary(getValue());
    }

    /**
     * 更新摘要内容
     */
    public final void updateSummary(String selectedValue) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        // Missing entries or values leave the summary as it is. A value not found in the list
        // restores the plain baseTitle.
        if (entries != null && entryValues != null) {
            int index = findIndexOfValue(selectedValue);
            if (index >= 0) {
                String selectedLabel = entries[index].toString();
                // Calls super.setSummary directly so this decorated text bypasses the override's baseTitle
                // update.
                super.setSummary(baseTitle + " (当前：" + selectedLabel + ")");
                return;
            }
            super.setSummary(baseTitle);
        }
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        super.onSetInitialValue(defaultValue);
        // Re-runs the summary once the stored or default value is known, since the constructor ran
        // before any value was loaded.
        updateSummary(getValue());
    }

    @Override
    public final void setSummary(CharSequence summary) {
        // 不以基础标题开头的摘要作为新的基础标题
        if (summary != null) {
            // Example: with baseTitle "Theme", setSummary("Theme (x)") keeps baseTitle, while
            // setSummary("Style") makes "Style" the new baseTitle.
            if (baseTitle != null && !IntParser.startsWith(summary.toString(), baseTitle, false)) {
                baseTitle = summary.toString();
            } else if (baseTitle == null) {
                baseTitle = summary.toString();
            }
        }
        super.setSummary(summary);
    }
}
