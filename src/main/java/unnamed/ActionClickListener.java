/*
 * Routes a click to one of several unrelated handlers picked by the action code passed to the
 * constructor. The four Object slots are untyped, and each branch casts them to its own types, so
 * a creator must pass exactly the objects and order that branch expects or the cast throws
 * ClassCastException. The branches cover these cases: opening a profile choice dialog, starting an
 * update check, toggling the gyro orientation preference, building a resolution picker, switching
 * the keyboard colour palette, and validating a sync password before handing it on.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.limelight.PcView;
import com.limelight.binding.input.advance_setting.superpage.ElementEditText;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;

import java.util.List;

/**
 * Each instance is fixed to one branch by the action code; unknown codes fall through to the
 * password branch.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final int action;

    public ActionClickListener(Object first, Object second, Object third, Object fourth, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        String password;
        switch (this.action) {
            // Shows a choice dialog over the overlay's profiles; the ChoiceListener carries the
            // callback, overlay and edit text so the chosen profile can be applied.
            case 0:
                OverlayView overlayView = (OverlayView) this.first;
                ProfileList profileList = (ProfileList) this.second;
                ScreenCallback screenCallback = (ScreenCallback) this.third;
                ElementEditText elementEditText = (ElementEditText) this.fourth;
                new ChoiceDialog(overlayView.getContext(), profileList.get(), new ChoiceListener(screenCallback, overlayView, elementEditText, 0)).show();
                break;
            case 1:
                TextView button = (TextView) this.first;
                TextView status = (TextView) this.second;
                PcView pcView = (PcView) this.third;
                AlertDialog dialog = (AlertDialog) this.fourth;
                int state = PcView.state;
                // The button is disabled and the status shows a checking message before the
                // asynchronous check starts; the UpdateCallback receives the same views so it can
                // update them when the check finishes.
                button.setEnabled(false);
                status.setText(R.string.update_status_checking);
                UpdateChecker.check(pcView, new UpdateCallback(pcView, button, status, dialog, 1));
                break;
            case 2:
                SecondScreenPanel gyroPanel = (SecondScreenPanel) this.first;
                SharedPreferences sharedPreferences = (SharedPreferences) this.second;
                Button gyroButton = (Button) this.third;
                SecondScreenPanel2 gyroHost = (SecondScreenPanel2) this.fourth;
                // The flag is flipped first so that the stored preference and the refreshed button
                // both show the new orientation.
                gyroPanel.gyroPortrait = !gyroPanel.gyroPortrait;
                sharedPreferences.edit().putBoolean("gyro_portrait", gyroPanel.gyroPortrait).apply();
                SecondScreenPanel.updateGyroButton(gyroPanel, gyroHost, gyroButton);
                gyroPanel.vibrate();
                break;
            case 3:
                SecondScreenPanel resolutionPanel = (SecondScreenPanel) this.first;
                Button resolutionButton = (Button) this.second;
                SharedPreferences panelPreferences = (SharedPreferences) this.third;
                List list = (List) this.fourth;
                // A single DeferredTask is shared by both option groups below, so a pick in either
                // group runs the same follow-up for this panel, button and preferences.
                DeferredTask deferredTask = new DeferredTask(resolutionPanel, resolutionButton, panelPreferences, list, 2);
                Context context = resolutionPanel.host.context;
                // The current resolution is read from the stream settings store, not from the
                // panel's own preferences, and falls back to 1920x1080 when unset; it decides
                // which option is marked current.
                SharedPreferences streamPreferences = context.getSharedPreferences(PreferenceKeys.getPreferencesName(context), 0);
                String currentResolution = streamPreferences.getString("list_resolution", "1920x1080");
                ViewGroup section = SecondScreenPanel.createSection(resolutionPanel, resolutionPanel.context.getString(R.string.ssk_select_resolution));
                ScrollView scrollView = new ScrollView(resolutionPanel.context);
                // The scroll area is 320 density-independent units tall, so at density 2.0 it is
                // 640 pixels; -1 makes it as wide as its parent.
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (320.0f * resolutionPanel.getDensity())));
                LinearLayout optionsLayout = new LinearLayout(resolutionPanel.context);
                optionsLayout.setOrientation(1);
                SecondScreenPanel.addHeader(resolutionPanel, optionsLayout, resolutionPanel.context.getString(R.string.ssk_resolution_standard_header));
                SecondScreenPanel.addResolutionOptions(resolutionPanel, currentResolution, optionsLayout, streamPreferences, deferredTask, resolutionPanel.detachedViews);
                SecondScreenPanel.addHeader(resolutionPanel, optionsLayout, resolutionPanel.context.getString(R.string.ssk_resolution_retina_header));
                String retinaLargeText = resolutionPanel.context.getString(R.string.ssk_retina_large_text_value);
                // The second group lists fixed retina resolutions, each as a stored value paired
                // with a label showing half its width and height.
                SecondScreenPanel.addResolutionOptions(resolutionPanel, currentResolution, optionsLayout, streamPreferences, deferredTask, InputSourceFactory.listOf(new FloatPair("2048x1280", retinaLargeText), new FloatPair("2560x1440", "1280 × 720 · Retina"), new FloatPair("2880x1800", "1440 × 900 · Retina"), new FloatPair("3200x1800", "1600 × 900 · Retina"), new FloatPair("3840x2160", "1920 × 1080 · Retina")));
                scrollView.addView(optionsLayout);
                section.addView(scrollView);
                break;
            case 4:
                SecondScreenPanel palettePanel = (SecondScreenPanel) this.first;
                KeyboardControllerBase selectedPalette = (KeyboardControllerBase) this.second;
                SecondScreenPanel2 paletteHost = (SecondScreenPanel2) this.third;
                LinearLayout paletteLayout = (LinearLayout) this.fourth;
                // Choosing the palette that is already active does nothing: no save, no re-theme,
                // no rebuild and no vibration.
                if (!palettePanel.palette.id.equals(selectedPalette.id)) {
                    palettePanel.palette = selectedPalette;
                    List palettes = PaletteRegistry.palettes;
                    // The new palette id is saved before the theme is applied, so the choice is
                    // kept even if the rebuild below fails.
                    paletteHost.activity.getSharedPreferences("second_screen_panel", 0).edit().putString("keyboard_color_palette_v1", selectedPalette.id).apply();
                    palettePanel.applyTheme();
                    paletteHost.game.applyThemeToPanels();
                    SecondScreenPanel.rebuildLayout(paletteLayout, palettePanel, paletteHost);
                    palettePanel.vibrate();
                }
                break;
            default:
                EditText editText = (EditText) this.first;
                StreamSettings.SettingsFragment settingsPage = (StreamSettings.SettingsFragment) this.second;
                AlertDialog alertDialog = (AlertDialog) this.third;
                CancelHandler cancelHandler = (CancelHandler) this.fourth;
                // Null text and empty text are treated alike and both become the empty string
                // before the blank check.
                Editable text = editText.getText();
                if (text != null) {
                    password = text.toString();
                } else {
                    password = null;
                }
                if (password == null) {
                    password = "";
                }
                // A blank password keeps the dialog open with an error on the field; only a
                // non-blank one closes the dialog and is passed to the handler.
                if (StringUtil2.isBlank(password)) {
                    editText.setError(settingsPage.getString(R.string.toast_config_sync_password_required));
                } else {
                    alertDialog.dismiss();
                    cancelHandler.convert(password);
                }
                break;
        }
    }
}
