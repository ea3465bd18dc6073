package unnamed;

import com.limelight.Game;

/**
 * Callbacks into Game. Built as (game, 3) it is Game's frame sink: once a new frame arrives the
 * still image that covered the stream is taken away. Built as (kind, game) it is the callback that
 * the clipboard sync (3) and the microphone streamer (4) report to.
 */
public class GameCallback implements FrameSink {
    public final Game game;
    public final int kind;
    public final boolean sink;
    public volatile CapturedFrame lastFrame;

    public GameCallback(Game game, int kind) {
        this.game = game;
        this.kind = kind;
        this.sink = true;
    }

    public GameCallback(int kind, Game game) {
        this.game = game;
        this.kind = kind;
        this.sink = false;
    }

    @Override
    public void submit(CapturedFrame frame) {
        lastFrame = frame;
        game.mainHandler.removeCallbacks(this);
        game.mainHandler.post(this);
    }

    /**
     * Kind 4: the game's microphone stream ended by itself. It is let go, the mic helper reports
     * why (ActionTask 20), and asks for the permission when capture failed without it.
     */
    public void onStreamStopped(MicStreamer streamer, MicrophoneStopReason reason) {
        synchronized (game.lock) {
            if (game.micStreamer != streamer) {
                return;
            }
            game.micStreamer = null;
            game.micSession = null;
        }
        game.mainHandler.post(() -> {
            MicPermissionHelper helper = game.frameGenerator;
            if (helper == null) {
                helper = new MicPermissionHelper(game);
                game.frameGenerator = helper;
            }
            helper.session = streamer;
            new ActionTask(helper, streamer, reason, 20).run();
            if (reason == MicrophoneStopReason.CAPTURE_STOPPED && !helper.hasPermission()) {
                helper.request();
            }
        });
    }

    @Override
    public void run() {
        if (sink && lastFrame != null) {
            game.clearStreamImage();
        }
    }
}
