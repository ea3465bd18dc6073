package com.limelight;

import static com.limelight.StandInHost.await;
import static com.limelight.StandInHost.idle;
import static com.limelight.StandInHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityOptions;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.limelight.cyberpalm.R;

import standin.HostStandIn;
import standin.ShadowFramegenInterceptor;
import standin.ShadowMoonBridge;
import unnamed.ConfigHolder2;
import unnamed.FrameStats;
import unnamed.HostType;
import unnamed.MediaItem;
import unnamed.ModeAction;
import unnamed.SwitchEnum;

@RunWith(RobolectricTestRunner.class)
public class DualStreamTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> statuses = new ArrayList<>();
    private final List<ActivityController<? extends Game>> started = new ArrayList<>();
    private StandInHost standIn;
    private HostStandIn host;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInHost("Stand-in PC");
        host = standIn.host;
        StandInHost.addDecoder();
        // The decoder draws each picture on the surface it renders to, as a hardware one does.
        ShadowMediaCodec.addDecoder("c2.standin.avc.decoder", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    private Surface surface;

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        this.surface = surface;
                    }

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                        if (surface != null && surface.isValid()) {
                            surface.unlockCanvasAndPost(surface.lockCanvas(null));
                        }
                    }
                }));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter("com.limelight.action.THOR_DUAL_STREAM_STATUS"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<? extends Game> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        await(() -> ConfigHolder2.connectionSemaphore.availablePermits() == 1);
        ShadowMoonBridge.reset();
        standIn.close();
    }

    /** Starts the host's Desktop from the launcher as a user does; each one started is closed after the test. */
    private ActivityController<Game> stream() throws Exception {
        ActivityController<Game> controller = standIn.open(Game.class, 0);
        started.add(controller);
        return controller;
    }

    /** Starts a stream screen; each one started is closed after the test, which frees its stream. */
    private ActivityController<? extends Game> start(Class<? extends Game> screen, Intent intent, Bundle options) {
        ActivityController<? extends Game> controller = Robolectric.buildActivity(screen, intent, options).setup();
        started.add(controller);
        return controller;
    }

    /** The statuses received, but the input references, as "status nonce". */
    private List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (Intent status : statuses) {
            if (!"input_reference".equals(status.getStringExtra("ThorDualStatus"))) {
                reports.add(status.getStringExtra("ThorDualStatus") + " " + status.getStringExtra("ThorDualReadyNonce"));
            }
        }
        return reports;
    }

    /** The lower stream the primary starts on the second screen, as Android is asked to start it. */
    private ShadowActivity.IntentForResult lowerStream(Game primary) throws InterruptedException {
        ShadowActivity.IntentForResult[] next = {null};
        await(() -> (next[0] = shadowOf(primary).getNextStartedActivityForResult()) != null);
        assertEquals(ThorSecondaryStreamGame.class.getName(), next[0].intent.getComponent().getClassName());
        return next[0];
    }

    @Test
    public void lowerStreamReportsReadyOnItsFirstFrameAndNotReadyOnTransportLossThenReconnects() throws Exception {
        int displayId = ShadowDisplayManager.addDisplay("w1080dp-h1240dp");
        ActivityController<Game> primary = stream();
        ShadowActivity.IntentForResult started = lowerStream(primary.get());
        assertEquals(displayId, ActivityOptions.fromBundle(started.options).getLaunchDisplayId());
        await(ShadowMoonBridge::isRunning);
        // On a device the lower stream has a process of its own; the native stand-in here serves one stream at a time.
        primary.pause().stop().destroy();
        await(() -> ConfigHolder2.connectionSemaphore.availablePermits() == 1);
        Game lower = start(ThorSecondaryStreamGame.class, started.intent, started.options).get();
        assertEquals(displayId, lower.getDisplay().getDisplayId());
        String nonce = started.intent.getStringExtra("ThorDualReadyNonce");
        await(() -> !reports().isEmpty());
        assertEquals(List.of("ready " + nonce), reports());

        ShadowMoonBridge.terminate(-1);
        await(() -> reports().size() > 1);
        assertEquals("not_ready " + nonce, reports().get(1));
        assertEquals(lower.getIntent().getStringExtra("ThorDualReadyNonce"),
                statuses.get(statuses.size() - 1).getStringExtra("ThorDualNextReadyNonce"));
        await(() -> ShadowMoonBridge.calls("startConnection").size() == 3 && ShadowMoonBridge.isRunning());
    }

    @Test
    public void theLowerStreamsFloatBallExitEndsThePrimaryWhichStopsTheLowerStream() throws Exception {
        ShadowDisplayManager.addDisplay("w1080dp-h1240dp");
        ActivityController<Game> controller = stream();
        Game primary = controller.get();
        ShadowActivity.IntentForResult started = lowerStream(primary);
        Game lower = start(ThorSecondaryStreamGame.class, started.intent, started.options).get();
        tap(lower.encoder.floatBall.view);
        ViewGroup items = (ViewGroup) ((ViewGroup) lower.encoder.floatBall.holder.menuView).getChildAt(0);
        assertEquals("EXIT_STREAM", ((TextView) ((ViewGroup) items.getChildAt(2)).getChildAt(0)).getText().toString());
        items.getChildAt(2).performClick();
        idle();
        assertTrue(primary.isFinishing());
        assertFalse(lower.isFinishing());
        controller.pause().stop().destroy();
        idle();
        assertTrue(lower.isFinishing());
    }

    @Test
    public void losingTheLowerScreenEndsTheLowerStreamAndThePrimaryGoesOnAlone() throws Exception {
        int displayId = ShadowDisplayManager.addDisplay("w1080dp-h1240dp");
        List<Intent> stops = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.add(intent);
            }
        }, new IntentFilter("com.limelight.action.STOP_THOR_DUAL_STREAM"), Context.RECEIVER_NOT_EXPORTED);
        Game primary = stream().get();
        ShadowActivity.IntentForResult started = lowerStream(primary);
        Game lower = start(ThorSecondaryStreamGame.class, started.intent, started.options).get();
        assertTrue(primary.isDualStreamEnabled());
        ShadowDisplayManager.removeDisplay(displayId);
        await(() -> !primary.isDualStreamEnabled());
        assertTrue(lower.isFinishing());
        assertFalse(primary.isFinishing());
        assertEquals(1, stops.size());
    }

    @Test
    public void frameGenerationRunsOnlyWithinTheSizeLimitAndReportsTheLibrarysRate() throws Exception {
        File dll = File.createTempFile("Lossless", ".dll");
        Files.write(dll.toPath(), new byte[] {'M', 'Z', 0, 0});
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("checkbox_framegen_enabled", true).putString("list_resolution", "3840x2160")
                .putString("pref_framegen_lossless_dll_staged_path", dll.getPath()).commit();
        ActivityController<? extends Game> controller = stream();
        Game game = controller.get();
        await(() -> ShadowMoonBridge.framesSubmitted() > 5);
        assertNull(game.decoder);
        assertNull(ShadowFramegenInterceptor.stagedDllPath());
        controller.pause().stop().destroy();
        await(() -> !ShadowMoonBridge.isRunning() && host.streamsOpen.get() == 0);

        prefs.edit().putString("list_resolution", "2560x1440").commit();
        game = stream().get();
        await(() -> ShadowMoonBridge.framesSubmitted() > 5);
        assertEquals(dll.getPath(), ShadowFramegenInterceptor.stagedDllPath());
        FrameStats stats = new FrameStats();
        game.updateFramegenStats(stats);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        game.updateFramegenStats(stats);
        assertTrue(stats.framegenFps > 0);
    }

    @Test
    public void displayActionsReachTheHostAgentAndItsAcksSetTheMode() throws Exception {
        host.cyberBase = true;
        host.displayControl.mode = "privacy";
        Game game = stream().get();
        await(() -> game.connectionUi == null && game.streamActive);
        assertEquals(HostType.CYBER_BASE, game.connection.info.type);

        game.requestDisplaySwitch(game.connection, display(1, "Side monitor"));
        await(() -> game.mediaSession == SwitchEnum.PHYSICAL);
        assertEquals("2", host.displayControl.activeDisplay);
        assertEquals("physical", host.displayControl.mode);
        assertEquals(game.getString(R.string.float_ball_screen_switched, "Side monitor"), ShadowToast.getTextOfLatestToast());

        game.requestDisplaySwitch(game.connection, display(5, "Gone"));
        String refused = game.getString(R.string.float_ball_screen_switch_failed, "CyberBase did not acknowledge switch_display");
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        game.requestDisplayMode(game.connection, new ModeAction("extend_on", SwitchEnum.EXTEND));
        await(() -> game.mediaSession == SwitchEnum.EXTEND && !game.modeSwitchPending);
        assertEquals("extend", host.displayControl.mode);
    }

    @Test
    public void fullRegionRecoveryWhoseFrameNeverComesFallsBackToTheLiveStream() throws Exception {
        host.cyberBase = true;
        host.displayControl.frame = 100_000; // the host applies the region from a frame far ahead
        host.displayControl.regionX = 0.25F;
        host.displayControl.regionWidth = 0.5F;
        Game game = stream().get();
        await(() -> game.connectionUi == null && game.streamActive);
        game.captureStreamFrame();
        await(() -> game.awaitedFenceSeq >= 0);
        assertEquals(0F, host.displayControl.regionX, 0F);
        assertEquals(1F, host.displayControl.regionWidth, 0F);
        assertTrue(game.inputPaused);
        assertEquals(View.VISIBLE, game.overlayImage.getVisibility());
        await(() -> !game.inputPaused);
        assertNull(game.overlayImage);
        assertEquals(100_001, host.displayControl.frame);
    }

    private static MediaItem display(int index, String label) {
        return new MediaItem(String.valueOf(index + 1), null, index, label, "p", 1920, 1080, 1920 * index, 0,
                null, null, null, null, 60, false, false, true, false);
    }

    private Intent status(String status, String nonce) {
        return new Intent("com.limelight.action.THOR_DUAL_STREAM_STATUS").setPackage(app.getPackageName())
                .putExtra("ThorDualSessionId", "s1").putExtra("ThorDualReadyNonce", nonce).putExtra("ThorDualStatus", status);
    }
}
