package com.limelight.computers;

import static com.limelight.StandInHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.limelight.discovery.DiscoveryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.StringReader;
import java.net.InetAddress;
import java.util.List;
import java.util.stream.Collectors;

import standin.HostStandIn;
import unnamed.HostAddress;
import unnamed.HostConnection;
import unnamed.HostState;
import unnamed.PcHost;
import unnamed.TargetModeParser;

@RunWith(RobolectricTestRunner.class)
public class ComputerManagerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
    private HostStandIn host;

    @Before
    public void startHost() throws Exception {
        host = new HostStandIn("Stand-in PC").start(true);
    }

    @After
    public void stopHost() throws Exception {
        host.stop();
    }

    @Test
    public void discoveredHostGoesOnlineWithItsAppsThenOfflineWhenItStopsAnswering() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("discovery_bind_address", loopback).putInt("host_poll_interval_ms", 300).commit();
        DiscoveryService discovery = Robolectric.setupService(DiscoveryService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DiscoveryService.class), discovery.onBind(null));
        ComputerManagerService service = Robolectric.setupService(ComputerManagerService.class);
        shadowOf(Looper.getMainLooper()).idle();

        await(() -> known(service) != null && known(service).rawAppList != null);
        PcHost pc = known(service);
        assertEquals(HostState.ONLINE, pc.state);
        assertEquals("Stand-in PC", pc.name);
        assertEquals(host.certificate, pc.serverCert); // the one its HTTPS port presented at first contact, pinned
        List<String> apps = TargetModeParser.parseAppList(new StringReader(pc.rawAppList)).stream()
                .map(a -> a.appName).collect(Collectors.toList());
        assertEquals(List.of("Desktop", "Steam Big Picture", "Stand-in Racer"), apps);

        host.stop();
        await(() -> pc.state == HostState.OFFLINE);
        service.onDestroy();
    }

    /** The service's entry for the stand-in, by its uuid (other test runs on the machine announce theirs on loopback too). */
    private PcHost known(ComputerManagerService service) {
        return service.computers.stream().filter(pc -> host.uuid.equals(pc.uuid)).findFirst().orElse(null);
    }

    @Test
    public void missingAssetIsFileNotFound() {
        HostConnection plain = new HostConnection(new HostAddress(loopback, host.httpPort()), 0, "client-a", "", null, null);
        assertThrows(FileNotFoundException.class,
                () -> plain.sendCommand(plain.httpClient(), plain.baseUrl(false), "appasset", "appid=99"));
    }
}
