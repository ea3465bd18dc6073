package com.limelight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.limelight.binding.input.driver.UsbDriverService;
import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;
import com.limelight.discovery.DiscoveryService;

import unnamed.PcHost;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import standin.HostStandIn;
import standin.ShadowMoonBridge;

/**
 * The stand-in host PC on loopback as the app's screens meet it: announced over mDNS, discovery pointed at loopback
 * (`discovery_bind_address`), and the host services and the USB pad driver bound as Android binds them (Robolectric
 * hands a bound service's binder only once it is given one). Used by AppStart and the screens' tests.
 */
public final class StandInHost implements AutoCloseable {
    public final HostStandIn host;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public StandInHost(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("discovery_bind_address", InetAddress.getLoopbackAddress().getHostAddress())
                .putInt("host_poll_interval_ms", 500).commit();
        host = new HostStandIn(name).start(true);
        // DiscoveryService first: ComputerManagerService binds it as it is created. The stream binds the USB pad driver.
        bind(app, UsbDriverService.class);
        bind(app, DiscoveryService.class);
        bind(app, ComputerManagerService.class);
    }

    private void bind(Application app, Class<? extends Service> type) {
        ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
        services.add(0, controller);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type),
                controller.get().onBind(null));
    }

    public ComputerManagerService service() {
        return (ComputerManagerService) services.get(0).get();
    }

    @Override
    public void close() throws Exception {
        for (int i = 0; i < screens.size(); i++) { // the top one may still run, those beneath it are stopped
            if (!screens.get(i).get().isDestroyed()) {
                (i == 0 ? screens.get(i).pause().stop() : screens.get(i)).destroy();
            }
        }
        services.forEach(ServiceController::destroy);
        host.stop();
    }

    /**
     * Runs the main looper until condition holds (the app's threads post to it), its clock moving on with the time
     * waited, at most 60 s (mDNS and the app's threads on a busy machine are slow).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes from the launcher as a user does: PcView, a tap on this host's tile, then on the app list's tile appTile
     * (the host's apps in order, then the terminal); returns the screen that tap starts, set up, the screens beneath
     * it stopped (closed with this StandInHost).
     */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, int appTile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        ActivityController<? extends Activity> pc = push(Class.forName(launcher).asSubclass(Activity.class), launch.setClassName(app, launcher));
        PcView pcView = (PcView) pc.get();
        GridView hosts = pcView.findViewById(R.id.pcGrid);
        int[] tile = {-1};
        await(() -> (tile[0] = hostTile(pcView)) >= 0);
        hosts.setSelection(tile[0]); // other test runs' stand-ins on loopback may push this host's tile off the screen
        await(() -> hosts.getChildAt(tile[0] - hosts.getFirstVisiblePosition()) != null);
        tap(hosts.getChildAt(tile[0] - hosts.getFirstVisiblePosition()));
        AppView appView = (AppView) push(AppView.class, started(AppView.class)).get();
        RecyclerView apps = appView.findViewById(R.id.appRecyclerView);
        await(() -> apps.getChildCount() == host.apps.size() + 1);
        apps.getChildAt(appTile).performClick();
        return push(screen, started(screen));
    }

    /** Opens the host's app appTile as open does; returns once the stream shows its first frames. */
    public ActivityController<Game> stream(int appTile) throws Exception {
        ActivityController<Game> controller = open(Game.class, appTile);
        Game game = controller.get();
        await(() -> game.connectionUi == null && ShadowMoonBridge.framesSubmitted() > 5);
        return controller;
    }

    /** The position of this host in PcView's list once it shows it online, else -1. */
    private int hostTile(PcView pcView) {
        for (int i = 0; i < pcView.adapter.getCount(); i++) {
            PcHost item = (PcHost) pcView.adapter.getItem(i);
            if (host.uuid.equals(item.uuid) && item.isAvailable()) {
                return i;
            }
        }
        return -1;
    }

    /** The next Activity of this type the app started (a system screen, such as the VPN consent, is passed over). */
    private static Intent started(Class<? extends Activity> type) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    private <T extends Activity> ActivityController<T> push(Class<T> type, Intent intent) {
        if (!screens.isEmpty() && !screens.get(0).get().isDestroyed()) {
            screens.get(0).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller;
    }

    /** Lists the stand-in H.264 hardware decoder, as a device lists its own, for the stream screen to pick. */
    public static void addDecoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.standin.avc.decoder")
                .setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setColorFormats(new int[] {0x7F420888}).build())
                .build());
    }

    /** A finger's tap on view (down and up at its centre), as the touch listeners see it. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
