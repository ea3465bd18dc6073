package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.limelight.cyberpalm.R;

/**
 * Buttons of the update dialogs. Kind 1 (a View listener): show the release notes of release.
 * Kind 3 (a dialog button): open the manual download page.
 */
public final class UpdateDialogAction implements View.OnClickListener, DialogInterface.OnClickListener {
    public final UpdateDialogController controller;
    public final UpdateInfo release;
    public final int kind;

    public UpdateDialogAction(UpdateDialogController controller, UpdateInfo release, int kind) {
        this.controller = controller;
        this.release = release;
        this.kind = kind;
    }

    public UpdateDialogAction(UpdateDialogController controller, int kind) {
        this(controller, null, kind);
    }

    @Override
    public final void onClick(View v) {
        run();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        run();
    }

    private void run() {
        switch (this.kind) {
            case 1:
                controller.showReleaseNotes(release);
                return;
            case 3:
                controller.openManualDownload(controller.activity.getString(R.string.update_manual_netdisk_url));
                return;
            default:
        }
    }
}
