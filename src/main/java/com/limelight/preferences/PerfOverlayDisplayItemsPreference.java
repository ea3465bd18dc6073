/*
 * A multi-select list of performance overlay items whose battery option is offered only when
 * DisplayUtils.hasBattery reports true for the context. Every constructor builds the entries and
 * the default from resources. On attach, an unsaved key receives the defaults from
 * InputSourceFactory. A saved set that still contains battery on a device without one is rewritten
 * without it.
 */
package com.limelight.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceManager;

import com.limelight.cyberpalm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import unnamed.DisplayUtils;
import unnamed.InputSourceFactory;
import unnamed.CollectionUtil;

public final class PerfOverlayDisplayItemsPreference extends MultiSelectListPreference {
    public PerfOverlayDisplayItemsPreference(Context context) {
        super(context, null);
        loadEntries();
    }

    public PerfOverlayDisplayItemsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadEntries();
    }

    public PerfOverlayDisplayItemsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        loadEntries();
    }

    public PerfOverlayDisplayItemsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadEntries();
    }

    public final void loadEntries() {
        Context context = getContext();
        CharSequence[] names = context.getResources().getTextArray(R.array.perf_overlay_display_items_names);
        CharSequence[] values = context.getResources().getTextArray(R.array.perf_overlay_display_items_values);

        if (DisplayUtils.hasBattery(context)) {
            // 显示全部选项
            setEntries(names);
            setEntryValues(values);
        } else {
            // 过滤掉电池信息条目（值为 "battery"）
            ArrayList<CharSequence> filteredNames = new ArrayList<>();
            ArrayList<CharSequence> filteredValues = new ArrayList<>();

            // Names are picked by the position of each value, so both arrays must share the same
            // order, and the names array must have at least as many items. Example: values [fps,
            // battery, cpu] keep names 0 and 2.
            int position = 0;
            for (CharSequence value : values) {
                int index = position;
                position++;
                if (!"battery".equals(value.toString())) {
                    filteredNames.add(names[index]);
                    filteredValues.add(value);
                }
            }

            setEntries(filteredNames.toArray(new CharSequence[0]));
            setEntryValues(filteredValues.toArray(new CharSequence[0]));
        }

        // 动态加载默认值数组
        setDefaultValue(InputSourceFactory.defaultDisplayItems(context));
    }

    @Override
    public final void onAttachedToHierarchy(PreferenceManager manager) {
        super.onAttachedToHierarchy(manager);

        Context context = getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = getKey();

        // 检查是否已经设置过值
        if (!prefs.contains(key)) {
            // 如果偏好设置未被持久化，应用默认值
            setValues(InputSourceFactory.defaultDisplayItems(context));
            // Returns straight after applying the defaults, so the battery filter below runs only
            // on sets saved earlier.
            return;
        }

        // 不支持电池信息时移除已保存的电池条目
        if (!DisplayUtils.hasBattery(context)) {
            // The empty set is used both as the fallback when the key has no set and when getStringSet
            // returns null.
            Set<String> currentValues = prefs.getStringSet(key, Collections.emptySet());
            // Guards the lookup result so the contains check below never sees null.
            if (currentValues == null) {
                currentValues = Collections.emptySet();
            }
            // Only a set that actually contains battery is rewritten; otherwise storage and the
            // in-memory selection are left alone.
            if (currentValues.contains("battery")) {
                // 创建过滤后的集合，移除电池条目
                ArrayList<String> remaining = new ArrayList<>();
                for (String value : currentValues) {
                    if (!"battery".equals(value)) {
                        remaining.add(value);
                    }
                }
                Set<String> filteredValues = CollectionUtil.toSet(remaining);

                // 保存过滤后的偏好设置
                prefs.edit().putStringSet(key, filteredValues).apply();
                // After the filtered set is stored with apply(), setValues brings the preference's
                // own selection in line with it.
                setValues(filteredValues);
            }
        }
    }
}
