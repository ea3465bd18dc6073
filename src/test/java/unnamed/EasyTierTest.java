package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easytier.jni.EasyTierCore;
import com.easytier.jni.EasyTierVpnService;
import com.limelight.PcView;
import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ShadowVpnBuilder;

@RunWith(RobolectricTestRunner.class)
public class EasyTierTest {
    private static final String SECRET = "0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Long> handles = new ArrayList<>();
    private PcView pcView;
    private int pcPort;

    @After
    public void stopInstances() {
        if (pcView != null && pcView.easyTierManager.secondary != null) {
            ((EasyTierInstance) pcView.easyTierManager.secondary).stop();
        }
        handles.forEach(EasyTierCore::stop);
    }

    @Test
    public void dialogFromPcViewShowsThePeerAndSavesAValidConfigWhichRestartsTheInstance() throws Exception {
        int peerPort = freePort();
        startPcViewPeeredWith(peerPort);
        EasyTierInstance first = (EasyTierInstance) pcView.easyTierManager.secondary;
        // The first start asks for VPN consent; once given, the service starts with the instance's address.
        Intent consent = shadowOf(pcView).getNextStartedActivityForResult().intent;
        ShadowVpnService.setPrepareResult(null);
        shadowOf(pcView).receiveResult(consent, Activity.RESULT_OK, null);
        assertEquals("10.0.0.1", shadowOf(app).getNextStartedService().getStringExtra("ipv4_address"));

        pcView.findViewById(R.id.pcEasyTierButton).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("lan", text(dialog, R.id.easytier_network_name).getText().toString());
        assertTrue(text(dialog, R.id.easytier_peer_status).getText().toString().startsWith("pc2 (10.0.0.2), "));

        text(dialog, R.id.easytier_network_secret).setText("short");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.easytier_network_secret_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(first, pcView.easyTierManager.secondary);

        text(dialog, R.id.easytier_network_secret).setText(SECRET);
        text(dialog, R.id.easytier_ipv4).setText("10.0.0.7");
        ((CheckBox) dialog.findViewById(R.id.easytier_disable_p2p)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.easytier_config_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("hostname = \"gamehost\"\ninstance_name = \"Default\"\ndhcp = false\nipv4 = \"10.0.0.7/24\"\n"
                        + "listeners = [\"tcp://127.0.0.1:" + pcPort + "\"]\nrpc_portal = \"0.0.0.0:0\"\n\n"
                        + "[network_identity]\nnetwork_name = \"lan\"\nnetwork_secret = \"" + SECRET + "\"\n\n"
                        + "[[peer]]\nuri = \"tcp://127.0.0.1:" + peerPort + "\"\n\n[flags]\ndisable_p2p = true\n",
                app.getSharedPreferences("easytier_preferences", Context.MODE_PRIVATE).getString("toml_config_string", null));
        EasyTierInstance restarted = (EasyTierInstance) pcView.easyTierManager.secondary;
        assertNull(first.handle);
        assertEquals("10.0.0.7", EasyTierCore.ipv4Address(restarted.handle));
        assertEquals("10.0.0.7", shadowOf(app).getNextStartedService().getStringExtra("ipv4_address"));

        // A secret with a quote and a backslash is written escaped and reads back as typed.
        String quoted = "say \"hi\" \\ " + SECRET;
        pcView.findViewById(R.id.pcEasyTierButton).performClick();
        idle();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        text(again, R.id.easytier_network_secret).setText(quoted);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        pcView.findViewById(R.id.pcEasyTierButton).performClick();
        idle();
        assertEquals(quoted, text((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), R.id.easytier_network_secret).getText().toString());
    }

    @Test
    public void parsersReadTheCoresRoutesAndPeersAndSkipWhatIsMissing() throws Exception {
        int peerPort = freePort();
        long peerId = startPcViewPeeredWith(peerPort);
        EasyTierInstance instance = (EasyTierInstance) pcView.easyTierManager.secondary;

        PeerInfo route = (PeerInfo) pcView.easyTierManager.parsePeerInfoMap(instance.routes()).get(peerId);
        assertEquals("pc2", route.hostname());
        assertEquals("10.0.0.2", route.virtualIpv4());
        assertEquals(peerId, route.nextHopPeerId());
        assertEquals(app.getString(R.string.easytier_nat_unknown), route.natType());
        await(() -> {
            try {
                PeerConnection c = (PeerConnection) EasyTierConfigManager.parsePeerMap(instance.peers()).get(peerId);
                return c.rxBytes() > 0 && c.txBytes() > 0 && c.latencyUs() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("tcp://127.0.0.1:" + peerPort,
                ((PeerConnection) EasyTierConfigManager.parsePeerMap(instance.peers()).get(peerId)).url());

        JSONArray noAddress = new JSONArray("[{\"peer_id\":5,\"hostname\":\"h\",\"next_hop_peer_id\":6,"
                + "\"path_latency\":1,\"cost\":2,\"version\":\"v\",\"stun_info\":{\"udp_nat_type\":12},\"inst_id\":\"i\"}]");
        PeerInfo bare = (PeerInfo) pcView.easyTierManager.parsePeerInfoMap(noAddress).get(5L);
        assertEquals(app.getString(R.string.easytier_none), bare.virtualIpv4());
        assertEquals("Other Type (12)", bare.natType());
        assertTrue(EasyTierConfigManager.parsePeerMap(new JSONArray("[{\"peer_id\":5,\"conns\":[]}]")).isEmpty());
        assertThrows(org.json.JSONException.class,
                () -> pcView.easyTierManager.parsePeerInfoMap(new JSONArray("[{\"peer_id\":5}]")));
    }

    @Test
    public void validateConfigReturnsTheFirstFailingRulesString() {
        assertEquals((Integer) R.string.easytier_network_name_required,
                EasyTierConfigManager.validateConfig(config(" ", "short", true)));
        assertEquals((Integer) R.string.easytier_network_secret_too_short,
                EasyTierConfigManager.validateConfig(config("lan", SECRET.substring(1), true)));
        assertEquals((Integer) R.string.easytier_encryption_required,
                EasyTierConfigManager.validateConfig(config("lan", SECRET, true)));
        assertNull(EasyTierConfigManager.validateConfig(config("lan", SECRET, false)));
    }

    @Test
    public void vpnServiceSetsUpFromTheIntentsExtrasAndStopsWithoutAName() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EasyTierInstance instance = new EasyTierInstance(activity, "instance_name = \"vpn\"\nipv4 = \"10.0.0.9/24\"\n"
                + "[network_identity]\nnetwork_name = \"x\"\n[[proxy_network]]\ncidr = \"192.168.5.0/24\"\n");
        handles.add(instance.handle);
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<EasyTierVpnService> controller = Robolectric.buildService(EasyTierVpnService.class, intent).create();
        controller.startCommand(0, 1);
        await(() -> EasyTierCore.tunFd(instance.handle) >= 0);
        assertEquals("vpn", controller.get().instanceName);
        assertEquals(List.of("10.0.0.9/24"), ShadowVpnBuilder.last.addresses);
        assertEquals(List.of("10.0.0.0/24", "192.168.5.0/24"), ShadowVpnBuilder.last.routes);

        Intent noName = new Intent(intent);
        noName.removeExtra("instance_name");
        controller.withIntent(noName).startCommand(0, 2);
        await(() -> shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(-1, EasyTierCore.tunFd(instance.handle));
    }

    /** PcView with a saved config that peers over loopback with a second core instance; returns its peer id. */
    private long startPcViewPeeredWith(int peerPort) throws Exception {
        pcPort = freePort();
        handles.add(EasyTierCore.start("instance_name = \"pc2\"\nhostname = \"pc2\"\nipv4 = \"10.0.0.2/24\"\n"
                + "listeners = [\"tcp://127.0.0.1:" + peerPort + "\"]\n[network_identity]\nnetwork_name = \"lan\"\n"
                + "network_secret = \"" + SECRET + "\"\n"));
        app.getSharedPreferences("easytier_preferences", Context.MODE_PRIVATE).edit().putString("toml_config_string",
                "instance_name = \"Default\"\nhostname = \"gamehost\"\nipv4 = \"10.0.0.1/24\"\n"
                        + "listeners = [\"tcp://127.0.0.1:" + pcPort + "\"]\n[network_identity]\nnetwork_name = \"lan\"\n"
                        + "network_secret = \"" + SECRET + "\"\n[[peer]]\nuri = \"tcp://127.0.0.1:" + peerPort + "\"\n").commit();
        // The PC list's own service is not what this test is about.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ComputerManagerService.class));
        pcView = Robolectric.buildActivity(PcView.class).setup().get();
        EasyTierInstance instance = (EasyTierInstance) pcView.easyTierManager.secondary;
        await(() -> EasyTierCore.routesJson(instance.handle).length() > 2);
        return new JSONArray(EasyTierCore.routesJson(instance.handle)).getJSONObject(0).getLong("peer_id");
    }

    private static EasyTierConfig config(String name, String secret, boolean disableEncryption) {
        return new EasyTierConfig(name, secret, "10.0.0.1", "", "", false, false, false, false, false, false, false,
                false, false, false, disableEncryption, false, false);
    }

    private static TextView text(AlertDialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
