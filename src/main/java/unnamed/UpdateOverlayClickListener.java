/*
 * Click handler that dismisses an update dialog and then either shows a fullscreen download
 * overlay or opens a manual download link. In fullscreen mode it inflates the overlay into the
 * activity's content view, stores the overlay's views on the shared controller, and fills in the
 * version, size and mirror text. It then sets the controller to DISCOVERED, wires the two overlay
 * buttons and starts the download through ApkUpdater. The controller's installPending flag blocks
 * a second overlay.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.limelight.cyberpalm.R;
import com.limelight.update.CyberUpdateTimelineView;

public final class UpdateOverlayClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final boolean fullscreen;
    public final UpdateDialogController overlayHost;
    public final UpdateInfo updateInfo;

    public UpdateOverlayClickListener(AlertDialog dialog, boolean fullscreen, UpdateDialogController overlayHost, UpdateInfo updateInfo) {
        this.dialog = dialog;
        this.fullscreen = fullscreen;
        this.overlayHost = overlayHost;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it is gone whichever branch follows.
        dialog.dismiss();
        UpdateDialogController controller = overlayHost;
        Activity activity = controller.activity;
        boolean fullscreen = this.fullscreen;
        UpdateInfo updateInfo = this.updateInfo;

        // This branch always returns, even when nothing is shown, so only the non-fullscreen case
        // reaches the manual link.
        if (fullscreen) {
            if (controller.isActive() && !controller.installPending) {
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    TextView currentVersionView2;
                    TextView targetVersionView;
                    TextView progressBytesView;
                    TextView notesView2;
                    // Inflated with attachToRoot false and then added explicitly with MATCH_PARENT
                    // (-1) in both dimensions.
                    View body = LayoutInflater.from(activity).inflate(R.layout.fullscreen_update_overlay, content, false);
                    controller.dialogView = body;
                    // Set before any other work, so a repeated click fails the check above and
                    // adds nothing.
                    controller.installPending = true;
                    content.addView(body, new ViewGroup.LayoutParams(-1, -1));
                    body.setAlpha(0.0f);
                    body.animate().alpha(1.0f).setDuration(260).start();
                    // Each controller field takes the view with the id given here; for example,
                    // mirrorsText holds the bytes view and notesText holds the mirror-status view.
                    controller.progressText = (TextView) body.findViewById(R.id.update_download_percent);
                    controller.buildText = (TextView) body.findViewById(R.id.download_progress_text);
                    controller.mirrorsText = (TextView) body.findViewById(R.id.update_download_bytes);
                    controller.notesText = (TextView) body.findViewById(R.id.update_mirror_status);
                    controller.timelineView = (CyberUpdateTimelineView) body.findViewById(R.id.update_timeline);
                    currentVersionView2 = (TextView) body.findViewById(R.id.update_current_version);
                    // The current version is passed as constants rather than read from the
                    // installed app.
                    currentVersionView2.setText(activity.getString(R.string.update_version_value_format, "1.06.1", 404));
                    targetVersionView = (TextView) body.findViewById(R.id.update_target_version);
                    targetVersionView.setText(activity.getString(R.string.update_version_value_format, updateInfo.versionName, updateInfo.versionCode));
                    // Converts bytes to mebibytes; for example, 5242880 bytes gives 5.0.
                    double d = updateInfo.fileSize / 1048576.0d;
                    progressBytesView = controller.mirrorsText;
                    // Guarded because findViewById returns null when the layout has no view with
                    // that id.
                    if (progressBytesView != null) {
                        progressBytesView.setText(activity.getString(R.string.update_progress_bytes, 0.0d, d));
                    }
                    notesView2 = controller.notesText;
                    if (notesView2 != null) {
                        int mirrorCount2 = updateInfo.urls.size();
                        // Report at least one mirror even when the list is empty
                        int downloadThreads = mirrorCount2 < 1 ? 1 : mirrorCount2;
                        // Passes 1 and the clamped count; for example, three URLs give 1 and 3.
                        notesView2.setText(activity.getString(R.string.update_mirror_active, 1, downloadThreads));
                    }
                    controller.setState(InstallStage.DISCOVERED);
                    body.findViewById(R.id.update_btn_notes_overlay).setOnClickListener(new UpdateDialogAction(controller, updateInfo, 1));
                    body.findViewById(R.id.update_btn_background_overlay).setOnClickListener(new IndexedAction(12, controller));
                    // Started last, once the overlay views are stored on the controller and its
                    // state is DISCOVERED.
                    ApkUpdater.startUpdate(new CallbackAdapter(12, controller), updateInfo, activity);
                }
            }
            return;
        }
        String url = activity.getString(R.string.update_manual_netdisk_url);
        // Calling getClass throws NullPointerException on a null string, so it acts as a null
        // check before the URL is passed on.
        url.getClass();
        controller.openManualDownload(url);
    }
}
