package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Kind 1: the update prompt was dismissed, so the controller no longer holds it (unless another
 * prompt has taken its place).
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final UpdateDialogController controller;
    public final AlertDialog dialog;
    public final int kind;

    public DialogDismissListener(UpdateDialogController controller, AlertDialog dialog, int kind) {
        this.controller = controller;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        switch (this.kind) {
            case 1:
            default:
                if (controller.dialog == dialog) {
                    controller.dialog = null;
                }
        }
    }
}
