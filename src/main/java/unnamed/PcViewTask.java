package unnamed;

import com.limelight.PcView;

/**
 * Kind 1: on PcView's UI thread, offers the newer release that the last check stored.
 */
public final class PcViewTask implements Runnable {
    public final PcView pcView;
    public final int kind;

    public PcViewTask(PcView pcView, int kind) {
        this.pcView = pcView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                UpdateInfo release = new PendingKeys(pcView).loadState().latestRelease;
                UpdateDialogController controller = pcView.updateController;
                if (release != null && release.versionCode > BuildInfo.version && controller != null) {
                    controller.showUpdateAvailable(release, null);
                }
                return;
            default:
        }
    }
}
