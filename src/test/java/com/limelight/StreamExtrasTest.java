package com.limelight;

import static com.limelight.StandInHost.await;
import static com.limelight.StandInHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Vibrator;

import com.limelight.cyberpalm.R;
import com.limelight.services.StreamNotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.HostStandIn;
import standin.ShadowMoonBridge;
import unnamed.MicStreamer;
import unnamed.PreferenceKeys;
import unnamed.Trigger;

/** The stream's extras, each from a running stream as GameStreamTest starts it. */
@RunWith(RobolectricTestRunner.class)
public class StreamExtrasTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInHost standIn;
    private HostStandIn host;
    private ActivityController<Game> stream;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInHost("Stand-in PC");
        host = standIn.host;
        StandInHost.addDecoder();
    }

    @After
    public void tearDown() throws Exception {
        if (stream != null && !stream.get().isDestroyed()) {
            leave(stream);
        }
        ShadowMoonBridge.reset();
        standIn.close();
    }

    private SharedPreferences.Editor prefs() {
        return app.getSharedPreferences(PreferenceKeys.getPreferencesName(app), 0).edit();
    }

    private ActivityController<Game> startStream() throws Exception {
        return stream = standIn.stream(0);
    }

    /** Leaves the stream as the float ball's exit does. */
    private static void leave(ActivityController<Game> controller) {
        controller.get().exitStream();
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void clipboardTextGoesBothWays() throws Exception {
        prefs().putBoolean("checkbox_clipboard_text_sync", true).commit();
        startStream();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "copied on the device"));
        await(() -> "copied on the device".equals(host.transfers.clipboardText()));
        assertEquals("text/plain; charset=utf-8", host.transfers.clipboardMime);

        ShadowMoonBridge.hostClipboard("copied on the host");
        idle();
        assertEquals("copied on the host", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hostFileCopyReachesTheDeviceClipboard() throws Exception {
        prefs().putBoolean("checkbox_clipboard_file_sync", true).commit();
        startStream();
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        host.transfers.copyFile("shot.png", "image/png", picture);
        ShadowMoonBridge.hostClipboard(null);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        await(() -> clipboard.getPrimaryClip() != null);
        Uri uri = clipboard.getPrimaryClip().getItemAt(0).getUri();
        assertEquals(app.getPackageName() + ".clipboard_fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void textFileUploadAndItsRefusals() throws Exception {
        Game game = startStream().get();
        File dir = Files.createTempDirectory("upload").toFile();
        assertEquals("saved notes.txt (5 bytes)", upload(game, dir, "notes.txt", "hello"));
        assertEquals("hello", new String(host.transfers.receivedFiles.get("notes.txt"), StandardCharsets.UTF_8));

        // Rejected before anything is sent, with the rule's own text.
        assertEquals("\u53ea\u80fd\u4f20 .txt \u6587\u4ef6\uff08\u5f53\u524d\u6269\u5c55\u540d\uff1amd\uff09",
                upload(game, dir, "notes.md", "hello"));
        assertEquals("\u6587\u4ef6\u540d\u4e0d\u80fd\u5305\u542b\u8def\u5f84\u5206\u9694\u7b26",
                upload(game, dir, "dir\\notes.txt", "hello"));
        assertEquals("\u8fd9\u4e0d\u662f\u7eaf\u6587\u672c\uff08\u542b NUL \u5b57\u8282\uff09\uff0c"
                + "\u53ef\u80fd\u9009\u5230\u4e86\u4e8c\u8fdb\u5236\u6587\u4ef6", upload(game, dir, "data.txt", "a\0b"));
        assertEquals(1, host.transfers.receivedFiles.size());

        host.transfers.refusal = "disk full";
        assertEquals("\u4e3b\u673a\u62d2\u7edd\u4e86\u8fd9\u6b21\u4e0a\u4f20\ndisk full",
                upload(game, dir, "more.txt", "hello"));
        host.transfers.fileTransferEnabled = false;
        assertEquals("\u4e3b\u673a\u5173\u95ed\u4e86\u6587\u4ef6\u4e92\u4f20\n\u4e0a\u4f20\u6ca1\u6709\u751f\u6548\u3002",
                upload(game, dir, "more.txt", "hello"));
        assertEquals(1, host.transfers.receivedFiles.size());
    }

    /** Picks a file from the float ball's "send file" and returns the toast that reports it. */
    private String upload(Game game, File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        ShadowToast.reset();
        game.dialogController.adapter.perform(Trigger.SEND_FILE);
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void microphoneSendsUntilTheTransportFails() throws Exception {
        prefs().putBoolean("checkbox_enable_mic", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A microphone that delivers silence in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        // The platform's Opus encoder: 8 KiB buffers, one packet out per frame in.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_OPUS,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        Game game = startStream().get();
        assertEquals(true, ShadowMoonBridge.calls("startConnection").get(0).args.get(11));
        await(() -> micSends() >= 5);

        // Failures that come and go never stop it: twice seven in a row, with sends that go through between.
        MicStreamer streamer = game.micStreamer;
        for (int i = 0; i < 2; i++) {
            ShadowMoonBridge.failMicSends(7);
            int before = micSends();
            await(() -> micSends() >= before + 10);
        }
        assertSame(streamer, game.micStreamer);
        assertTrue(streamer.running.get());

        ShadowMoonBridge.failMicSends(8);
        await(() -> game.micStreamer == null);
        idle();
        assertEquals(game.getString(R.string.mic_transport_failed), ShadowToast.getTextOfLatestToast());
        int sends = micSends();
        Thread.sleep(200);
        assertEquals(sends, micSends());
        assertTrue(ShadowMoonBridge.isRunning());
    }

    private static int micSends() {
        return ShadowMoonBridge.calls("sendMicrophoneOpusData").size();
    }

    @Test
    public void strongBassVibratesAndSilenceStops() throws Exception {
        prefs().putBoolean("checkbox_bass_energy", true).commit();
        startStream();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        ShadowMoonBridge.bassEnergy(100, 60);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        ShadowMoonBridge.bassEnergy(0, 0);
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void notificationRunsWithTheStream() throws Exception {
        ActivityController<Game> controller = startStream();
        Game game = controller.get();
        // Android 13 and later: the stream asks for the permission first and starts nothing yet.
        assertEquals(1001, shadowOf(game).getLastRequestedPermission().requestCode);
        assertNull(startedService(null));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        game.onRequestPermissionsResult(1001, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});

        Intent start = startedService(null);
        assertEquals(host.name, start.getStringExtra(StreamNotificationService.EXTRA_HOST));
        ServiceController<StreamNotificationService> service =
                Robolectric.buildService(StreamNotificationService.class, start).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.stream_notification_title, host.apps.get(1)),
                shown.extras.getString(Notification.EXTRA_TITLE));

        leave(controller);
        service.withIntent(startedService(StreamNotificationService.ACTION_STOP)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    /** The next StreamNotificationService Intent with this action (null: a start) the app started. */
    private Intent startedService(String action) {
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent().getClassName().equals(StreamNotificationService.class.getName())
                    && java.util.Objects.equals(action, intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
