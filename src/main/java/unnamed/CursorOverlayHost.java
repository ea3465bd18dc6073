package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.limelight.ui.CursorView;
import com.limelight.ui.StreamView;

/**
 * Draws the host's mouse cursor over the stream in the cursor view: its position (x, y in view
 * pixels), whether it shows, and the cursor image the host sent (a still or a strip of frames).
 */
public final class CursorOverlayHost {
    public final StreamView streamView;
    public final CursorView cursorView;
    public final StreamPreferences prefs;
    public final ControllerState2[] touchHandlers;
    public final CursorCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public float x;
    public float y;
    public Bitmap image;
    public int hotspotX;
    public int hotspotY;
    public boolean released;

    public CursorOverlayHost(StreamView streamView, CursorView cursorView, StreamPreferences prefs, ControllerState2[] touchHandlers,
            CursorCallback callback) {
        this.streamView = streamView;
        this.cursorView = cursorView;
        this.prefs = prefs;
        this.touchHandlers = touchHandlers;
        this.callback = callback;
    }

    /** A cursor image, shown with its hotspot at the cursor position. */
    public final void showFrame(int hotspotX, int hotspotY, Bitmap image) {
        if (released) {
            return;
        }
        this.hotspotX = hotspotX;
        this.hotspotY = hotspotY;
        this.image = image;
        handler.post(new CursorRunnable(this, 1));
    }

    /** The host cursor moved to (x, y) in stream-view pixels. */
    public final void moveTo(float x, float y) {
        if (released) {
            return;
        }
        this.x = x;
        this.y = y;
        handler.post(new CursorRunnable(this, 0));
        callback.run();
    }

    /** A frame is drawn: the cursor is placed at its latest position. */
    public final void onFrame(long frameTimeNanos) {
        if (!released) {
            new CursorRunnable(this, 0).run();
        }
    }

    public final void hide() {
        handler.post(new CursorRunnable(this, 2));
    }

    /** Stops pending cursor work and hides the cursor. */
    public final void stop() {
        handler.removeCallbacksAndMessages(null);
        if (cursorView != null) {
            cursorView.cursorVisible = false;
            cursorView.setVisibility(View.GONE);
        }
    }

    public final void release() {
        stop();
        released = true;
        image = null;
    }
}
