/*
 * A ListPreference for the performance overlay's orientation. Each of its four constructors
 * installs the same IndexedPreferenceCallback as its change listener. So whichever constructor
 * inflation uses, value changes pass through that callback.
 */
package com.limelight.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import unnamed.IndexedPreferenceCallback;

public final class PerfOverlayOrientationPreference extends ListPreference {
    public PerfOverlayOrientationPreference(Context context, AttributeSet attrs, int defStyle) {
        // Passing 0 as defStyleRes leaves style lookup to defStyle alone.
        super(context, attrs, defStyle, 0);

        setOnPreferenceChangeListener(new IndexedPreferenceCallback(10, this));
    }

    public PerfOverlayOrientationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnPreferenceChangeListener(new IndexedPreferenceCallback(10, this));
    }

    public PerfOverlayOrientationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOnPreferenceChangeListener(new IndexedPreferenceCallback(10, this));
    }

    public PerfOverlayOrientationPreference(Context context) {
        super(context, null);

        setOnPreferenceChangeListener(new IndexedPreferenceCallback(10, this));
    }
}
