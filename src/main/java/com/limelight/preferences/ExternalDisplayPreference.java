/*
 * Shows, as a checkbox summary, whether a secondary presentation display is attached. It asks the
 * system DisplayManager for presentation-category displays and takes the first one that passes a
 * four-part test. One of three string resources becomes the summary: connected (with the display's
 * name and id), waiting when nothing qualifies, or failed (with the exception text). The checked
 * state itself is left to the base class.
 */
package com.limelight.preferences;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceManager;

import com.limelight.cyberpalm.R;

import unnamed.DisplayHelper;

/**
 * Checkbox whose summary names the first usable external display. The summary is rebuilt in every
 * constructor and again in onAttachedToHierarchy(), so it reflects the displays present at that moment.
 */
public final class ExternalDisplayPreference extends CheckBoxPreference {
    public ExternalDisplayPreference(Context context) {
        super(context, null);
        updateSummary();
    }

    public ExternalDisplayPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSummary();
    }

    public ExternalDisplayPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSummary();
    }

    @Override
    public final void onAttachedToHierarchy(PreferenceManager manager) {
        super.onAttachedToHierarchy(manager);
        updateSummary();
    }

    public final void updateSummary() {
        Context context = getContext();
        try {
            Object displayManager = context.getSystemService(Context.DISPLAY_SERVICE);
            // The guarded cast turns a missing or unexpected service into a null manager, which
            // ends in the waiting summary instead of an exception.
            DisplayManager manager = displayManager instanceof DisplayManager ? (DisplayManager) displayManager : null;
            Display targetDisplay = null;
            if (manager != null) {
                Display[] displays = manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
                if (displays != null) {
                    for (Display display : displays) {
                        boolean isPrimaryDisplay = display.getDisplayId() == Display.DEFAULT_DISPLAY;
                        boolean isDisplayAvailable = display.isValid();
                        boolean isPresentationDisplay = (display.getFlags() & Display.FLAG_PRESENTATION) != 0;
                        boolean isHdmiDisplay = DisplayHelper.isHdmiDisplay(display);
                        // A display qualifies only if it is not the default display, is still
                        // valid, carries FLAG_PRESENTATION and is not reported as HDMI by
                        // DisplayHelper. The loop stops at the first match, so with two qualifying
                        // displays the lower array index wins.
                        boolean isExternalCandidate = !isPrimaryDisplay && isDisplayAvailable && isPresentationDisplay && !isHdmiDisplay;
                        if (isExternalCandidate) {
                            targetDisplay = display;
                            break;
                        }
                    }
                }
            }
            if (targetDisplay != null) {
                setSummary(context.getString(R.string.summary_external_display_connected, targetDisplay.getName(), targetDisplay.getDisplayId()));
            } else {
                setSummary(context.getString(R.string.summary_external_display_waiting));
            }
            setEnabled(true);
        } catch (Exception e) {
            String message = e.getLocalizedMessage();
            // Falls back to the exception's simple class name when getLocalizedMessage returns
            // null, so the failed summary never receives a null argument.
            setSummary(context.getString(R.string.summary_external_display_failed, message != null ? message : e.getClass().getSimpleName()));
            // The preference stays enabled after a failure too, as on the success path, so only
            // the text tells the outcomes apart.
            setEnabled(true);
        }
    }
}
