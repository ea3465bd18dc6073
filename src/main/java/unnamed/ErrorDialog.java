package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Error dialogs of the stream screen, and the refresh-rate text of display lists. */
public final class ErrorDialog {
    private static final List<AlertDialog> shown = new ArrayList<>();

    private ErrorDialog() {
    }

    /**
     * Shows an error with one OK button; with finish set, leaving the dialog also leaves the
     * activity. Nothing is shown once the activity is finishing.
     */
    public static void show(Activity activity, String title, String message, boolean finish) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> {
            shown.remove(dialog);
            if (finish) {
                activity.finish();
            }
        });
        shown.add(dialog);
        dialog.show();
    }

    /** Dismisses the dialogs still showing; those that finish their activity do so. */
    public static void dismissAll() {
        for (AlertDialog dialog : new ArrayList<>(shown)) {
            dialog.dismiss();
        }
        shown.clear();
    }

    /** A refresh rate without needless decimals: 60 gives "60", 59.94 gives "59.94". */
    public static String formatFrequency(double hertz) {
        if (Math.abs(hertz - Math.rint(hertz)) < 0.005) {
            return String.valueOf((long) Math.rint(hertz));
        }
        return String.format(Locale.ROOT, "%.2f", hertz);
    }
}
