package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

/** The dialogs and popups open over the stream, all dismissed when the stream lets go of input. */
public final class OverlayManager {
    public static final OverlayManager instance = new OverlayManager();

    public final ArrayList<DialogInterface> open = new ArrayList<>();

    public final synchronized void register(DialogInterface dialog) {
        open.add(dialog);
    }

    public final void dismissAll() {
        ArrayList<DialogInterface> dialogs;
        synchronized (this) {
            dialogs = new ArrayList<>(open);
            open.clear();
        }
        for (DialogInterface dialog : dialogs) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // its window is already gone
            }
        }
    }
}
