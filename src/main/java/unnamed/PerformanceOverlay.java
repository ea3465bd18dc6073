package unnamed;

import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.view.View;
import android.widget.LinearLayout;

import com.limelight.Game;
import com.limelight.ui.StreamView;

import java.util.EnumMap;
import java.util.Set;

/**
 * The statistics overlay over the stream: one line per figure chosen in the display-items
 * setting, laid out as that setting's orientation says. The renderer hands each sample to
 * update; the overlay writes it on the UI thread and passes it on to the panels that listen.
 */
public final class PerformanceOverlay {
    public static final String ITEMS_KEY = "perf_overlay_display_items";

    public final Game game;
    public final StreamPreferences prefs;
    public View overlayView;
    public StreamView streamView;
    public PerformanceItemView[] performanceItems;
    public EnumMap performanceItemMap;
    /** 0 hidden, 1 shown. */
    public int overlayState = 1;
    public int visibility = View.VISIBLE;
    public float refreshRate;
    public boolean refreshRateKnown;
    public long startTime;
    public long lastUpdateTime;
    public volatile PerformanceInfo info;
    private int lastReceived;
    private int lastRendered;
    private long lastDecoderLatency;

    public PerformanceOverlay(Game game, StreamPreferences prefs) {
        this.game = game;
        this.prefs = prefs;
    }

    public final SharedPreferences getPreferences() {
        return game.getSharedPreferences(PreferenceKeys.getPreferencesName(game), 0);
    }

    /** The keys of the chosen figures; with nothing stored, the setting's defaults. */
    public final Set selectedKeys() {
        Set stored = getPreferences().getStringSet(ITEMS_KEY, null);
        return stored != null ? stored : InputSourceFactory.defaultDisplayItems(game);
    }

    public final void applyLayout() {
        View view = overlayView;
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(prefs.layoutOrientation == Orientation.HORIZONTAL
                    ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
    }

    /** Shows the chosen figures, hides the others, and writes their current text. */
    public final void updateLabels() {
        PerformanceItemView[] items = performanceItems;
        if (items == null) {
            return;
        }
        Set keys = selectedKeys();
        for (PerformanceItemView item : items) {
            if (item.view != null) {
                item.view.setVisibility(keys.contains(item.item.key) ? View.VISIBLE : View.GONE);
                item.updater.run();
            }
        }
    }

    public final void refresh() {
        applyLayout();
        updateLabels();
        View view = overlayView;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public final void setShown(boolean shown) {
        overlayState = shown ? 1 : 0;
        visibility = shown ? View.VISIBLE : View.GONE;
        View view = overlayView;
        if (view != null) {
            view.setVisibility(visibility);
            view.setAlpha(shown ? 1.0F : 0.0F);
        }
    }

    /**
     * The renderer calls this after each rendered frame: once a second the decoder's counters since
     * the last sample become a new sample (frame rates, decode time, frame-generation rate).
     */
    public final void sample(ConnectionSession session) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        if (interval < 1000L) {
            return;
        }
        DecoderStats stats = session.stats;
        int received = stats.framesReceived;
        int rendered = stats.framesRendered;
        long decoderLatency = stats.totalDecoderLatency;
        float seconds = interval / 1000.0F;
        PerformanceInfo sample = new PerformanceInfo();
        MediaCodec codec = session.codec;
        sample.decoder = codec != null ? codec.getName() : null;
        sample.width = session.sourceWidth;
        sample.height = session.sourceHeight;
        sample.fps = prefs.fps;
        sample.receivedFps = (received - lastReceived) / seconds;
        sample.renderedFps = (rendered - lastRendered) / seconds;
        sample.decodeTime = rendered > lastRendered ? (float) (decoderLatency - lastDecoderLatency) / (rendered - lastRendered) : 0.0F;
        FrameStatsTracker tracker = game.frameStatsTracker;
        if (tracker == null) {
            tracker = game.frameStatsTracker = new FrameStatsTracker();
        }
        tracker.stats.renderedFps = sample.renderedFps;
        game.updateFramegenStats(tracker.stats);
        tracker.lastUpdateTime = now;
        sample.fgFps = tracker.stats.framegenFps;
        lastReceived = received;
        lastRendered = rendered;
        lastDecoderLatency = decoderLatency;
        update(sample);
    }

    /** A new sample from the renderer; any thread. */
    public final void update(PerformanceInfo sample) {
        info = sample;
        lastUpdateTime = System.currentTimeMillis();
        // The bandwidth figure is measured by the dispatch, so it runs before the text is written.
        game.runOnUiThread(new DispatchRunnable(game, 24, sample));
        game.runOnUiThread(new PerformanceRunnable(this, 1));
    }
}
