/*
 * Runs the in-app update UI for one activity: an update-available dialog, a release-notes dialog,
 * an inline progress view with a stage timeline, and the APK install hand-off. Both dialogs
 * require isActive. showUpdateAvailable also will not open over an open dialog, an inline view or
 * a pending install. Progress and stage changes write to cached view references that dismissView
 * clears, so updates after dismissal do nothing. tryInstall needs pendingInstall, apkFile and
 * install permission, and consumes them before it launches the installer.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.limelight.cyberpalm.R;
import com.limelight.update.CyberUpdateTimelineView;

import java.io.File;
import java.util.List;

public final class UpdateDialogController {

    public final Activity activity;
    public final Handler mainHandler;

    /**
     * The current update-available dialog, checked so that a second one is not shown over it.
     */
    public AlertDialog dialog;
    /**
     * The inline view. The text and timeline references below are set for it and are cleared
     * together with it.
     */
    public View dialogView;
    /**
     * Starts at DISCOVERED. Its ordinal is the stage index passed to the timeline.
     */
    public InstallStage state;

    public TextView progressText;
    public TextView buildText;
    public TextView mirrorsText;
    public TextView notesText;
    public CyberUpdateTimelineView timelineView;

    /**
     * One of the conditions isActive checks before any dialog is shown.
     */
    public boolean destroyed;
    /**
     * A request to install apkFile. tryInstall carries it out once install permission is granted.
     */
    public boolean pendingInstall;
    /**
     * While true, showUpdateAvailable does nothing. tryInstall clears it whether or not the launch
     * succeeds.
     */
    public boolean installPending;
    public File apkFile;

    public UpdateDialogController(Activity activity) {
        this.activity = activity;
        // Bound to the main looper, so anything posted to it runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        state = InstallStage.DISCOVERED;
    }

    public final boolean isActive() {
        return !destroyed && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Clears every cached reference first, so setProgress and setState stop touching the view at
     * once. With a ViewGroup parent, the view either fades to transparent over 220 ms with a
     * ViewEndAction at the end, or is removed immediately. Without a parent, it is only dropped
     * from the references.
     */
    public final void dismissView(boolean animated) {
        View view = dialogView;
        if (view == null) {
            return;
        }
        dialogView = null;
        progressText = null;
        buildText = null;
        mirrorsText = null;
        notesText = null;
        timelineView = null;
        ViewParent parent = view.getParent();
        ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // Cancels any running animation so it cannot override the new fade or the removal.
        view.animate().cancel();
        if (animated && parentGroup != null) {
            view.animate()
                    .alpha(0f)
                    .setDuration(220)
                    .withEndAction(new ViewEndAction(view, 1))
                    .start();
        } else if (parentGroup != null) {
            parentGroup.removeView(view);
        }
    }

    public final AlertDialog.Builder createDialogBuilder() {
        // CyberActivity hosts use the activity's own theme, and other activities get the Material
        // alert dialog theme.
        if (activity instanceof CyberActivity) {
            return new AlertDialog.Builder(activity);
        }
        return new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
    }

    public final void tryInstall() {
        File file = apkFile;
        if (!pendingInstall || file == null) {
            return;
        }
        // Without install permission the request stays pending, so a later call can try again.
        if (!ApkUpdater.canInstallPackages(activity)) {
            return;
        }
        // The flag and file are consumed before launching, so a repeated call cannot start a
        // second install.
        pendingInstall = false;
        apkFile = null;
        if (ApkUpdater.installApk(activity, file)) {
            installPending = false;
            dismissView(true);
        } else {
            installPending = false;
            Toast.makeText(activity, R.string.toast_install_launch_failed, Toast.LENGTH_LONG).show();
        }
    }

    public final void openManualDownload(String url) {
        Uri uri = Uri.parse(url);
        // Only https URLs with a non-blank host are opened, through a browsable VIEW intent. Any
        // other URL, or a launch that throws, falls through to the failure toast.
        boolean secure = Checks.areEqual(uri.getScheme(), "https");
        if (secure) {
            String host = uri.getHost();
            if (host != null && !StringUtil2.isBlank(host)) {
                Object result;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    activity.startActivity(intent);
                    result = Success.INSTANCE;
                } catch (Throwable ex) {
                    result = new ErrorResult(ex);
                }
                if (!(result instanceof ErrorResult)) return;
            }
        }
        Toast.makeText(activity, R.string.update_manual_failed, Toast.LENGTH_LONG).show();
    }

    public final void setProgress(int value) {
        // For example, 150 is shown as 100 and fills timeline stage 1 to 1.0, and -5 is shown as
        // 0.
        int clamped = ClampKt.coerceIn(value, 0, 100);
        if (progressText != null) {
            progressText.setText(activity.getString(R.string.update_progress_percent, clamped));
        }
        if (state == InstallStage.DOWNLOAD && timelineView != null) {
            CyberUpdateTimelineView.setStageProgress(timelineView, 1, clamped / 100f);
        }
    }

    public final void setState(InstallStage state) {
        this.state = state;
        if (timelineView == null) {
            return;
        }
        // DOWNLOAD starts empty and is filled by setProgress, while any other stage is marked
        // complete straight away.
        CyberUpdateTimelineView.setStageProgress(timelineView, state.ordinal(),
                state == InstallStage.DOWNLOAD ? 0f : 1f);
    }

    public final void showUpdateAvailable(UpdateInfo update, UpdateCallback completion) {
        String version = update.versionName;
        List mirrors = update.urls;
        if (!isActive() || (dialog != null && dialog.isShowing()) || dialogView != null || installPending) {
            return;
        }
        Activity host = activity;
        View view = LayoutInflater.from(host).inflate(R.layout.dialog_update_available, null);
        ((TextView) view.findViewById(R.id.update_available_version)).setText(version);
        ((TextView) view.findViewById(R.id.update_available_build)).setText(
                host.getString(R.string.update_progress_version_transition,
                        "1.06.1", 404, version, update.versionCode));
        ((TextView) view.findViewById(R.id.update_available_mirrors)).setText(
                host.getString(R.string.update_available_mirrors, mirrors.size()));

        // With an empty mirror list, the positive button opens the download page instead of
        // downloading directly.
        boolean hasDirectDownload = !mirrors.isEmpty();
        // Buttons are created with null listeners and wired after show. Once shown, getButton
        // returns them, and a listener set directly on the button keeps a click from closing the
        // dialog automatically.
        AlertDialog dlg = createDialogBuilder()
                .setView(view)
                .setNegativeButton(R.string.update_btn_later, null)
                .setNeutralButton(R.string.update_btn_view_changelog, null)
                .setPositiveButton(hasDirectDownload
                                ? R.string.update_btn_direct_download
                                : R.string.update_open_download_page,
                        null)
                .create();
        // The dismiss listener is attached before the dialog is stored and shown.
        dlg.setOnDismissListener(new DialogDismissListener(this, dlg, 1));
        dialog = dlg;
        dlg.show();
        ShareHelper.styleDialog(dlg, host);
        dlg.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                new UpdateDialogAction(this, update, 1));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new UpdateOverlayClickListener(dlg, hasDirectDownload, this, update));
        // onShown runs only after the dialog has actually been shown; the early return skips it.
        if (completion != null) {
            completion.onShown();
        }
    }

    public final void showReleaseNotes(UpdateInfo update) {
        String version = update.versionName;
        List mirrors = update.urls;
        long buildNumber = update.versionCode;
        // Unlike showUpdateAvailable, this dialog is not blocked by another open dialog or a
        // pending install.
        if (!isActive()) return;
        Activity host = activity;
        View view = LayoutInflater.from(host).inflate(R.layout.dialog_update_release_notes, null);
        ((TextView) view.findViewById(R.id.update_notes_version)).setText(version);
        ((TextView) view.findViewById(R.id.update_notes_build)).setText(host.getString(
                R.string.update_progress_release_format, version, buildNumber,
                host.getString(R.string.update_edition_standard)));
        int body;
        // Builds 398 and 396 have their own notes text, and any other build number gets the
        // generic text.
        if (buildNumber == 398L) {
            body = R.string.update_notes_398;
        } else if (buildNumber == 396L) {
            body = R.string.update_notes_396;
        } else {
            body = R.string.update_notes_generic;
        }
        ((TextView) view.findViewById(R.id.update_notes_body)).setText(body);
        ((TextView) view.findViewById(R.id.update_notes_mirrors)).setText(host.getString(
                R.string.update_notes_mirror_summary, mirrors.size()));

        AlertDialog.Builder builder = createDialogBuilder()
                .setView(view)
                .setNegativeButton(android.R.string.ok, null);

        // A manual download button is added only when there are no mirrors.
        if (mirrors.isEmpty()) {
            builder.setPositiveButton(R.string.update_btn_manual_netdisk,
                    new UpdateDialogAction(this, 3));
        }

        AlertDialog releaseDialog = builder.create();
        releaseDialog.show();
        ShareHelper.styleDialog(releaseDialog, host);
    }
}
