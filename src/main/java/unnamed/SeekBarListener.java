/*
 * Routes SeekBar changes to one of three handlers chosen by kind, with target and context cast to
 * the types that kind expects. Kind 0 copies a user's drag into a ValuePicker's text field and
 * applies it. Kind 1 drives a keyboard-surface opacity setting. Any other kind enforces a
 * SeekBarPreference's minimum and step, then shows the formatted value in a settings dialog.
 */
package unnamed;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.DialogPreference;

import com.limelight.cyberpalm.R;
import com.limelight.preferences.SeekBarPreference;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;
    public final Object context;

    public SeekBarListener(Object target, int kind, Object context) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    private final void ignoreSeekBar(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0 -> {
                seekBar.getClass();
                var editText = (EditText) context;
                var picker = (ValuePicker) target;

                if (fromUser) {
                    // The flag is true only while the text is set and the value applied. The caret
                    // is moved to the end of the new text.
                    picker.updatingFromSeekBar = true;
                    editText.setText(String.valueOf(progress));
                    editText.setSelection(editText.getText().length());
                    ValuePicker.applyValue(picker);
                    picker.updatingFromSeekBar = false;
                }
            }
            case 1 -> {
                // Progress is clamped to 0..8 and mapped to opacity in 10-point steps from 20 to
                // 100. For example, progress 3 gives 20 + 30 = 50. The label updates on every
                // change, but only user changes apply the opacity.
                int opacity = 20 + ClampKt.clamp(progress, 0, 8) * 10;
                ((TextView) target).setText(((PanelListener) context).appContext.getString(R.string.keyboard_surface_opacity_value, opacity));
                if (fromUser) {
                    ((PanelListener) context).setSurfaceOpacity(opacity);
                }
            }
            default -> {
                seekBar.getClass();
                SeekBarPreference preference = (SeekBarPreference) target;
                int step = preference.step;
                boolean adjustable = preference.adjustable;
                int min = preference.min;

                // Below the minimum, the bar is pushed back to min. That setProgress call fires
                // this listener again with the corrected value.
                if (progress < min) {
                    seekBar.setProgress(min);
                } else {
                    if (!adjustable) {
                        // Non-adjustable bars snap to the nearest step multiple, never below min.
                        // With step 5 and progress 12, 12/5 = 2.4 rounds to 2, giving 10. If
                        // snapping changes the value, the label waits for the callback that the
                        // reset triggers.
                        int remainder = UiUtils.roundToInt((float) progress / step) * step;
                        int alignedProgress = (int)Math.max(min, remainder);
                        if (alignedProgress != progress) {
                            seekBar.setProgress(alignedProgress);
                            break;
                        }
                    }

                    // Adjustable preferences map raw progress to a value before formatting.
                    int adjustedProgress = adjustable ? preference.mapProgress(progress) : progress;
                    var dialog = (SettingsDialog) context;
                    DialogPreference dialogPreference = dialog.getPreference();
                    SeekBarPreference shownPreference = (SeekBarPreference) dialogPreference;
                    String formatted = shownPreference.formatValue(adjustedProgress);
                    String units = shownPreference.units;
                    if (units != null) {
                        // Units longer than one character get a separating space, so a
                        // one-character unit sits directly after the number while ms gives "10
                        // ms".
                        String suffix = units.length() > 1 ? " " + units : units;
                        formatted = MessageFormatter.concat(formatted, suffix);
                    }

                    TextView valueDisplay = dialog.valueText;
                    // valueText must be set before the bar moves; otherwise this throws.
                    if (valueDisplay == null) {
                        Checks.throwUninitialized("valueText");
                        throw null;
                    }
                    valueDisplay.setText(formatted);
                }
            }
        }

        return;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            // Only kind 1 reacts to a drag starting, and stopping a drag does nothing for any
            // kind.
            case 1 -> ((PanelListener) context).onOpacityDragStarted();
            default -> {
                seekBar.getClass();
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 1 -> {
            }
            default -> {
                seekBar.getClass();
            }
        }
    }
}
