package com.limelight.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.limelight.cyberpalm.R;

/**
 * An int setting picked with a slider in a dialog (SettingsDialog). android:max is the top of the
 * range; app:seekMin the bottom, app:seekStep the step, app:seekUnits the unit shown after the
 * value. A plain preference snaps the slider itself to the step; an adjustable one
 * (app:seekAdjustable) lets the slider move freely and rounds the value to the step.
 */
public class SeekBarPreference extends DialogPreference {
    public int min;
    public int max;
    public int step;
    public boolean adjustable;
    public String units;
    public int value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarDialogPreference);
        min = a.getInt(R.styleable.SeekBarDialogPreference_seekMin, 0);
        step = Math.max(1, a.getInt(R.styleable.SeekBarDialogPreference_seekStep, 1));
        adjustable = a.getBoolean(R.styleable.SeekBarDialogPreference_seekAdjustable, false);
        units = a.getString(R.styleable.SeekBarDialogPreference_seekUnits);
        a.recycle();
        max = attrs != null ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100) : 100;
    }

    /** The value a slider position stands for: the position rounded to the step, within min..max. */
    public int mapProgress(int progress) {
        int stepped = min + Math.round((progress - min) / (float) step) * step;
        return Math.max(min, Math.min(max, stepped));
    }

    public String formatValue(int value) {
        return String.valueOf(value);
    }

    public void setValue(int newValue) {
        value = newValue;
        persistInt(newValue);
        String shown = formatValue(newValue);
        if (units != null) {
            shown = units.length() > 1 ? shown + " " + units : shown + units;
        }
        setSummary(shown);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setValue(getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : 0));
    }
}
