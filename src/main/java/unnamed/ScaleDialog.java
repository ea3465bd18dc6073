package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/** The display-scale prompt: waiting for the host, the choice of scales, or an error. */
public final class ScaleDialog {
    public final Context context;
    public AlertDialog dialog;

    public ScaleDialog(Context context) {
        this.context = context;
    }

    private void replace(AlertDialog created) {
        AlertDialog previous = dialog;
        dialog = created;
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        created.show();
    }

    public final void showLoading(String title) {
        replace(new AlertDialog.Builder(context).setTitle(title).setMessage(com.limelight.cyberpalm.R.string.ssk_windows_scale_loading)
                .setNegativeButton(android.R.string.cancel, null).create());
    }

    public final void show(String title, String subtitle, List options, WindowScaleAction action) {
        String[] labels = new String[options.size()];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            ScaleOption option = (ScaleOption) options.get(i);
            labels[i] = option.label;
            if (option.selected) {
                checked = i;
            }
        }
        replace(new AlertDialog.Builder(context).setTitle(title + "\n" + subtitle)
                .setSingleChoiceItems(labels, checked, (d, which) -> action.choose(((ScaleOption) options.get(which)).value))
                .setNegativeButton(android.R.string.cancel, null).create());
    }

    public final void showError(String title, String message) {
        replace(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create());
    }

    public final void dismiss() {
        AlertDialog current = dialog;
        dialog = null;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }
}
