package com.limelight;

import static com.limelight.StandInHost.await;
import static com.limelight.StandInHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.limelight.cyberpalm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.HostStandIn;
import standin.ShadowMoonBridge;
import unnamed.ConnectionWaiter;

@RunWith(RobolectricTestRunner.class)
public class GameStreamTest {
    private StandInHost standIn;
    private HostStandIn host;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInHost("Stand-in PC");
        host = standIn.host;
        StandInHost.addDecoder();
    }

    @After
    public void tearDown() throws Exception {
        ShadowMoonBridge.reset();
        standIn.close();
    }

    /** Starts the host's app from the launcher as a user does, without waiting for the stream. */
    private ActivityController<Game> startStream(int appId) throws Exception {
        ActivityController<Game> controller = standIn.open(Game.class, appId - 1);
        idle();
        return controller;
    }

    @Test
    public void streamStartsShowsFramesAndLeavingDisconnects() throws Exception {
        ActivityController<Game> controller = startStream(1);
        Game game = controller.get();
        ConnectionWaiter overlay = game.connectionUi;
        await(() -> game.connectionUi == null && ShadowMoonBridge.framesSubmitted() > 5);
        assertEquals(1, ShadowMoonBridge.calls("startConnection").size());
        assertEquals(1, host.runningApp);
        assertEquals(1, host.streamsOpen.get());
        assertEquals(game.getString(R.string.conn_starting) + " input stream", overlay.statusView.getText().toString());
        assertEquals(View.GONE, overlay.overlayView.getVisibility());
        assertTrue(game.connected && game.streamActive);
        assertTrue(game.videoRenderer.firstFrameRendered.get());

        game.onBackPressed();
        idle();
        assertTrue(ShadowMoonBridge.isRunning());
        game.exitStream();
        controller.pause().stop().destroy();
        idle();
        assertEquals(1, ShadowMoonBridge.calls("stopConnection").size());
        assertFalse(ShadowMoonBridge.isRunning());
        assertTrue(game.isFinishing());
        await(() -> host.streamsEnded.get() == 1 && host.streamsOpen.get() == 0);
    }

    @Test
    public void refusedLaunchAndTerminationShowTheirCodes() throws Exception {
        host.runningApp = 3;
        host.runningFor = "another-client";
        Game refused = startStream(1).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(refused.getString(R.string.conn_error_msg, "Desktop", 599), message());
        assertTrue(ShadowMoonBridge.calls("startConnection").isEmpty());

        host.runningFor = standIn.service().idManager.uniqueId;
        ShadowAlertDialog.reset();
        Game ended = startStream(3).get();
        await(ShadowMoonBridge::isRunning);
        ShadowMoonBridge.terminate(-102);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(ended.getString(R.string.conn_terminated_msg, -102), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ended.isFinishing());
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
