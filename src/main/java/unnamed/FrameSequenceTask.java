package unnamed;

import android.graphics.Bitmap;

/** Shows the frames of an animated cursor one after another, every interval ms, round and round. */
public final class FrameSequenceTask implements Runnable {
    public final CursorOverlayHost host;
    public final Bitmap[] frames;
    public final int hotspotX;
    public final int hotspotY;
    public final int frameCount;
    public final int interval;
    public int index;

    public FrameSequenceTask(CursorOverlayHost host, Bitmap[] frames, int hotspotX, int hotspotY, int frameCount, int interval) {
        this.host = host;
        this.frames = frames;
        this.hotspotX = hotspotX;
        this.hotspotY = hotspotY;
        this.frameCount = frameCount;
        this.interval = interval;
    }

    @Override
    public final void run() {
        if (host.released || frames.length == 0) {
            return;
        }
        host.showFrame(hotspotX, hotspotY, frames[index % frames.length]);
        index = (index + 1) % Math.max(1, frameCount);
        host.handler.postDelayed(this, Math.max(16, interval));
    }
}
