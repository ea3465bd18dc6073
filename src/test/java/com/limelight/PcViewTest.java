package com.limelight;

import static com.limelight.StandInHost.await;
import static com.limelight.StandInHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.easytier.jni.EasyTierVpnService;
import com.limelight.cyberpalm.R;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class PcViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInHost standIn;
    private PcView pcView;
    private Intent vpnConsent;

    @Before
    public void startFromLauncher() throws Exception {
        standIn = new StandInHost("Stand-in PC");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        pcView = (PcView) Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                launch.setClassName(app, launcher)).setup().get();
        await(() -> tile() != null && text(tile(), R.id.pcState).equals(pcView.getString(R.string.pcview_state_online)));
        vpnConsent = shadowOf(app).getNextStartedActivity(); // the screen EasyTier's instance asks for as PcView starts
    }

    @After
    public void stop() throws Exception {
        standIn.close();
    }

    @Test
    public void listsTheStandInOnlineAndATapOpensItsApps() {
        assertEquals("Stand-in PC", text(tile(), R.id.pcName));
        tap(tile());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppView.class.getName(), next.getComponent().getClassName());
        assertEquals(standIn.host.uuid, next.getStringExtra("UUID"));
        assertEquals("Stand-in PC", next.getStringExtra("PcName"));
    }

    @Test
    public void sleepReachesTheStandInAndToastsSuccess() throws Exception {
        hostAction(0);
        await(() -> pcView.getString(R.string.pcview_menu_sleep_success).equals(ShadowToast.getTextOfLatestToast()));
        // The stand-in goes to sleep: the list shows it offline, and a tap opens nothing.
        await(() -> text(tile(), R.id.pcState).equals(pcView.getString(R.string.pcview_state_offline)));
        tap(tile());
        assertEquals(pcView.getString(R.string.pcview_host_offline, "Stand-in PC"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void networkTestChecksServerAndPortThenStreamsWhatIperfPrints() throws Exception {
        File iperf = new File(Files.createTempDirectory("lib").toFile(), "libiperf3.so");
        Files.writeString(iperf.toPath(), "#!/bin/sh\nexec '" + new File("stubs/iperf/iperf3").getAbsolutePath() + "' \"$@\"\n");
        assertTrue(iperf.setExecutable(true));
        pcView.getApplicationInfo().nativeLibraryDir = iperf.getParent();
        hostAction(1);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.iperfStart).getRootView();
        ((TextView) dialog.findViewById(R.id.iperfServer)).setText("127.0.0.1;reboot");
        dialog.findViewById(R.id.iperfStart).performClick();
        assertEquals(pcView.getString(R.string.iperf_invalid_server), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.iperfServer)).setText("127.0.0.1");
        ((TextView) dialog.findViewById(R.id.iperfPort)).setText("70000");
        dialog.findViewById(R.id.iperfStart).performClick();
        assertEquals(pcView.getString(R.string.iperf_invalid_port), ShadowToast.getTextOfLatestToast());

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ((TextView) dialog.findViewById(R.id.iperfPort)).setText(String.valueOf(closedPort));
        dialog.findViewById(R.id.iperfStart).performClick();
        String done = pcView.getString(R.string.iperf_output_complete_exit_code, 1);
        await(() -> text(dialog, R.id.iperfOutput).contains(done));
        assertTrue(text(dialog, R.id.iperfOutput).contains("unable to connect"));
    }

    @Test
    public void vpnConsentStartsEasyTiersVpnService() {
        ShadowVpnService.setPrepareResult(null); // the user consents
        shadowOf(pcView).receiveResult(vpnConsent, Activity.RESULT_OK, null);
        Intent vpn;
        do { // after the host services' binds
            vpn = shadowOf(app).getNextStartedService();
        } while (vpn != null && !vpn.getComponent().getClassName().equals(EasyTierVpnService.class.getName()));
        assertEquals("10.0.0.1", vpn.getStringExtra("ipv4_address"));
    }

    /** The host menu of the tile's action button, item `action`. */
    private void hostAction(int action) {
        tile().findViewById(R.id.pcActionButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(action));
    }

    private View tile() {
        return ((GridView) pcView.findViewById(R.id.pcGrid)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
