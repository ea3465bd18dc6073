package com.limelight;

import static com.limelight.StandInHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;
import com.limelight.discovery.DiscoveryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ReleaseServerStandIn;
import unnamed.ApkUpdater;
import unnamed.AvailableRelease;
import unnamed.Checkpoint;
import unnamed.InstallStage;
import unnamed.PendingKeys;
import unnamed.UpdateChecker;
import unnamed.UpdateError;
import unnamed.UpdateFailed;
import unnamed.UpdateInfo;
import unnamed.VerificationStarted;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final File updates = new File(app.getCacheDir(), "updates");
    private ReleaseServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new ReleaseServerStandIn(tmp.newFolder(), "1.06.2", 405).start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("update_manifest_url", server.manifestUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void checkFromAboutOffersTheNewerReleaseWhoseDownloadStopsAtTheSignerCheck() throws Exception {
        // the host list's services, as the system would bind them (discovery on loopback only)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("discovery_bind_address", "127.0.0.1").commit();
        for (Class<? extends Service> type : List.of(DiscoveryService.class, ComputerManagerService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), Robolectric.setupService(type).onBind(null));
        }
        PcView pcView = Robolectric.buildActivity(PcView.class).setup().get();
        pcView.findViewById(R.id.pcAboutButton).performClick();
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        about.findViewById(R.id.aboutUpdateCheck).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != about);

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.06.2", ((TextView) prompt.findViewById(R.id.update_available_version)).getText().toString());
        assertEquals("1.06.1 (404) → 1.06.2 (405)", ((TextView) prompt.findViewById(R.id.update_available_build)).getText().toString());
        assertFalse(about.isShowing());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1.06.2 (405)", ((TextView) pcView.findViewById(R.id.update_target_version)).getText().toString());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.update_download_failed, "INVALID_APK"), ShadowToast.getTextOfLatestToast());
        // Size and SHA-256 passed (verification had started); the archive is this package at the announced
        // version with one signer, so only the pinned signer hash refused it, and the file is gone.
        assertEquals(InstallStage.VERIFY, pcView.updateController.state);
        PackageInfo archive = app.getPackageManager().getPackageArchiveInfo(server.apk.getPath(), PackageManager.GET_SIGNING_CERTIFICATES);
        assertEquals("com.limelight.cyberpalm", archive.packageName);
        assertEquals(405, archive.getLongVersionCode());
        assertEquals(1, archive.signingInfo.getApkContentsSigners().length);
        assertEquals(0, updates.list().length);
    }

    @Test
    public void aWrongSha256OrSizeEndsInTheIntegrityErrorAndLeavesNoFile() {
        server.sha256Override = "00".repeat(32);
        UpdateInfo release = ((AvailableRelease) UpdateChecker.runCheck(app)).release;
        List<Object> events = download(release);
        assertTrue(events.contains(VerificationStarted.INSTANCE));
        assertEquals(UpdateError.INTEGRITY, ((UpdateFailed) events.get(events.size() - 1)).error);
        assertEquals(0, updates.list().length);

        UpdateInfo longer = new UpdateInfo(release.version, release.versionName, release.versionCode, release.packageName,
                release.urls, release.fileSize + 1, release.sha256, 0);
        events = download(longer);
        assertFalse(events.contains(VerificationStarted.INSTANCE));
        assertEquals(UpdateError.INTEGRITY, ((UpdateFailed) events.get(events.size() - 1)).error);
    }

    @Test
    public void aManifestThatRollsBackIsRefusedAndTheCheckpointKept() {
        server.sequence = 5;
        assertTrue(UpdateChecker.runCheck(app) instanceof AvailableRelease);
        Checkpoint checkpoint = new PendingKeys(app).loadState().checkpoint;
        assertEquals(5, checkpoint.sequence);
        assertEquals(405, checkpoint.versionCode);

        server.sequence = 4; // sequence rollback
        assertRefused();
        server.sequence = 6; // versionCode rollback
        server.versionCode = 404;
        assertRefused();
        server.sequence = 5; // the same sequence for another manifest
        server.versionCode = 405;
        server.versionName = "1.06.3";
        assertRefused();
        Checkpoint kept = new PendingKeys(app).loadState().checkpoint;
        assertEquals(5, kept.sequence);
        assertEquals(405, kept.versionCode);
        assertEquals(checkpoint.checkpoint, kept.checkpoint);
    }

    private void assertRefused() {
        assertEquals(UpdateError.INVALID_RELEASE, ((UpdateFailed) UpdateChecker.runCheck(app)).error);
    }

    private List<Object> download(UpdateInfo release) {
        List<Object> events = new ArrayList<>();
        ApkUpdater.runUpdate(event -> events.add(event), release, app);
        return events;
    }
}
