/*
 * Sets up a settings dialog once it is shown. The button with id -1 gets a click handler holding
 * the text field, fragment, dialog and cancel handler; then the text field takes focus and the
 * window's soft-input mode is set. This work belongs in onShow because an AlertDialog's buttons
 * exist only after the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.EditText;

import com.limelight.preferences.StreamSettings;

public final class SettingsDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText editText;
    public final StreamSettings.SettingsFragment settings;
    public final CancelHandler callback;

    public SettingsDialogShowListener(AlertDialog alertDialog, EditText editText, StreamSettings.SettingsFragment settings, CancelHandler cancelHandler) {
        this.dialog = alertDialog;
        this.editText = editText;
        this.settings = settings;
        this.callback = cancelHandler;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        final StreamSettings.SettingsFragment settings = this.settings;
        final AlertDialog alertDialog = this.dialog;
        final EditText editText = this.editText;
        final CancelHandler cancelHandler = this.callback;
        // Setting the listener directly on the button replaces the dialog's own handler, so a
        // click no longer dismisses the dialog by itself.
        alertDialog.getButton(-1).setOnClickListener(new ActionClickListener(editText, settings, alertDialog, cancelHandler, 5));
        editText.requestFocus();
        Window window = alertDialog.getWindow();
        // getWindow can return null, so the mode is applied only when a window exists.
        if (window != null) {
            window.setSoftInputMode(5);
        }
    }
}
