package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.limelight.preferences.SeekBarPreference;

/**
 * The slider dialog of a SeekBarPreference: the value above, the slider below (SeekBarListener's
 * default kind keeps them in step). OK stores the value.
 */
public final class SettingsDialog extends PreferenceDialogBase {
    public TextView valueText;
    public SeekBar seekBar;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initialize();
    }

    @Override
    public final View onCreateDialogView(Context context) {
        SeekBarPreference preference = (SeekBarPreference) getPreference();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        valueText.setTextSize(22);
        valueText.setTextColor(UiSupport.themeColors(context).textColor);
        layout.addView(valueText);
        seekBar = new SeekBar(context);
        seekBar.setMax(preference.max);
        SeekBarListener listener = new SeekBarListener(preference, 2, this);
        seekBar.setOnSeekBarChangeListener(listener);
        seekBar.setProgress(preference.value);
        // The label is set once here too, since an unchanged progress raises no callback.
        listener.onProgressChanged(seekBar, seekBar.getProgress(), false);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (!positiveResult || seekBar == null) {
            return;
        }
        SeekBarPreference preference = (SeekBarPreference) getPreference();
        int progress = seekBar.getProgress();
        int value = preference.adjustable ? preference.mapProgress(progress) : progress;
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
    }
}
