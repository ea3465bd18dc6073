package unnamed;

import android.app.AlertDialog;
import android.widget.TextView;

import com.limelight.PcView;
import com.limelight.cyberpalm.R;

/**
 * Kind 1: the answer to the "check for updates" button of PcView's dialog (ActionClickListener 1),
 * run on the UI thread with the check's result: the button comes back, the status line tells the
 * outcome, and a newer release is offered at once; once that prompt shows, the dialog closes.
 */
public final class UpdateCallback implements EventSink {
    public final PcView pcView;
    public final TextView button;
    public final TextView status;
    public final AlertDialog dialog;
    public final int kind;

    public UpdateCallback(PcView pcView, TextView button, TextView status, AlertDialog dialog, int kind) {
        this.pcView = pcView;
        this.button = button;
        this.status = status;
        this.dialog = dialog;
        this.kind = kind;
    }

    /**
     * result: an AvailableRelease, an UpdateFailed, or null when no newer release is offered.
     */
    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 1:
                button.setEnabled(true);
                if (result instanceof UpdateFailed) {
                    status.setText(R.string.update_status_failed);
                    return null;
                }
                status.setText(DatabaseUtils.getUpdateStatus(pcView));
                UpdateDialogController controller = pcView.updateController;
                if (result instanceof AvailableRelease && controller != null) {
                    controller.showUpdateAvailable(((AvailableRelease) result).release, this);
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * The update prompt appeared: the dialog that started the check steps aside.
     */
    public final void onShown() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
