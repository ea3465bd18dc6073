package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.limelight.Game;

/**
 * Game's microphone helper (Game.frameGenerator): reports a microphone stream that ended by itself
 * (session, ActionTask 20), asks for RECORD_AUDIO when capture failed for lack of it (request code
 * 1002, Game.onRequestPermissionsResult) and, once granted, starts the microphone of the running
 * stream (complete()).
 */
public final class MicPermissionHelper {
    public static final int REQUEST_CODE = 1002;

    public final Game game;
    public final Context context;
    /** The permission dialog is up. */
    public boolean requesting;
    /** Android advised to explain the permission first: the explanation was shown before asking. */
    public boolean rationalePending;
    /** The microphone stream whose end this helper reports; cleared once reported. */
    public MicStreamer session;

    public MicPermissionHelper(Game game) {
        this.game = game;
        this.context = game;
    }

    public boolean hasPermission() {
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for RECORD_AUDIO unless it is granted or already being asked for. */
    public void request() {
        if (requesting || hasPermission()) {
            return;
        }
        requesting = true;
        rationalePending = game.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
        if (rationalePending) {
            showMessage(context.getString(com.limelight.cyberpalm.R.string.mic_permission_required));
        }
        game.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
    }

    /**
     * The request is over. With the permission granted, a running stream that wants the
     * microphone and has none gets it now, as its start would have done.
     */
    public void complete() {
        requesting = false;
        if (!hasPermission() || !game.streamActive || !game.getPrefConfig().enableMic) {
            return;
        }
        ConfigHolder2 current = game.connection;
        if (current == null || !game.isActiveInput(current)) {
            return;
        }
        synchronized (game.lock) {
            if (game.micStreamer != null) {
                return;
            }
            MicStreamer streamer = new MicStreamer(new MicSessionSource(6, current), new GameCallback(4, game),
                    new SessionAction(0, current));
            StreamPreferences prefs = game.getPrefConfig();
            int sampleRate = ((AudioMode) CollectionUtil.first(AudioSupport.supportedModes(prefs.audioConfig,
                    prefs.audioSurround, prefs.audioHighQuality))).sampleRate;
            streamer.start(prefs.micBitrate, current.config.getAudioSettings().channelCount, sampleRate);
            game.micStreamer = streamer;
            game.micSession = current;
        }
    }

    /** The permission dialog is over the stream. */
    public boolean isShowing() {
        return requesting;
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Ends what the helper holds for the reported session: a permission request made for it. */
    public void release() {
        requesting = false;
        rationalePending = false;
    }

    /** Nothing more is reported or asked for. */
    public void stop() {
        session = null;
        release();
    }

    /** The stream ended (SessionCloser). */
    public void reset() {
        stop();
    }
}
