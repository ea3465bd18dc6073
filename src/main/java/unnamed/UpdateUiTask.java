package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.limelight.cyberpalm.R;

/**
 * Kind 0: shows one event of the download (sent by CallbackAdapter 12 from the download thread) in
 * the controller's overlay, on the UI thread. The verified APK is handed to the installer, or,
 * without the install permission, the system page that grants it is opened and SwitchedTask 17
 * waits for the user to come back.
 */
public final class UpdateUiTask implements Runnable {
    public final UpdateDialogController controller;
    public final UpdateState state;
    public final int kind;

    public UpdateUiTask(UpdateDialogController controller, UpdateState state, int kind) {
        this.controller = controller;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            default:
                show(controller, state);
        }
    }

    private static void show(UpdateDialogController controller, UpdateState state) {
        if (controller.destroyed) {
            return;
        }
        android.app.Activity activity = controller.activity;
        if (state instanceof DownloadStarted) {
            controller.setState(InstallStage.DOWNLOAD);
            controller.setProgress(0);
        } else if (state instanceof MirrorAttempt) {
            MirrorAttempt attempt = (MirrorAttempt) state;
            if (controller.notesText != null) {
                controller.notesText.setText(activity.getString(R.string.update_mirror_active, attempt.attempt, attempt.total));
            }
        } else if (state instanceof DownloadProgress) {
            DownloadProgress progress = (DownloadProgress) state;
            int percent = progress.total > 0L ? (int) (progress.downloaded * 100L / progress.total) : 0;
            controller.setProgress(percent);
            if (controller.mirrorsText != null) {
                controller.mirrorsText.setText(activity.getString(R.string.update_progress_bytes,
                        progress.downloaded / 1048576.0d, progress.total / 1048576.0d));
            }
        } else if (state instanceof VerificationStarted) {
            controller.setState(InstallStage.VERIFY);
        } else if (state instanceof UpdateVerified) {
            controller.setState(InstallStage.PREPARE);
        } else if (state instanceof InstallStarted) {
            controller.setState(InstallStage.INSTALL);
            controller.apkFile = ((InstallStarted) state).file;
            controller.pendingInstall = true;
            if (ApkUpdater.canInstallPackages(activity)) {
                controller.tryInstall();
                return;
            }
            // API 26+: the per-app "install unknown apps" page; SwitchedTask 17 installs once the
            // window has focus again and the permission is granted.
            Toast.makeText(activity, R.string.toast_need_install_permission, Toast.LENGTH_LONG).show();
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // the check below still runs and drops the install if the permission never comes
            }
            controller.mainHandler.postDelayed(new SwitchedTask(17, controller), 500L);
        } else if (state instanceof UpdateFailed) {
            UpdateError error = ((UpdateFailed) state).error;
            Toast.makeText(activity, activity.getString(R.string.update_download_failed, error.name()), Toast.LENGTH_LONG).show();
            controller.dismissView(true);
            controller.installPending = false;
        }
    }
}
