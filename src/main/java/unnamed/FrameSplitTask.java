/*
 * Runnable that shows a cursor bitmap on the overlay host, first splitting it into animation
 * frames when more than one frame is declared. A single frame is shown directly, and several
 * frames are cut from the bitmap and handed to a FrameSequenceTask that plays them with the given
 * interval. If cutting fails, the whole bitmap is shown as a still cursor.
 */
package unnamed;

import android.graphics.Bitmap;

public final class FrameSplitTask implements Runnable {

    public final int frameInterval;

    public final Bitmap bitmap;

    public final int hotspotX;

    public final int hotspotY;

    public final int frameCount;

    public final CursorOverlayHost host;

    public FrameSplitTask(CursorOverlayHost host, Bitmap bitmap, int hotspotX, int hotspotY, int frameCount, int frameInterval) {
        this.host = host;
        this.bitmap = bitmap;
        this.hotspotX = hotspotX;
        this.hotspotY = hotspotY;
        this.frameCount = frameCount;
        this.frameInterval = frameInterval;
    }

    @Override
    public final void run() {
        int frameInterval = this.frameInterval;
        CursorOverlayHost cursorOverlayHost = this.host;
        // All pending callbacks and messages on the host handler are dropped first, so a cursor
        // already animating stops before the new one starts.
        cursorOverlayHost.handler.removeCallbacksAndMessages(null);
        Bitmap bitmap = this.bitmap;
        int hotspotX = this.hotspotX;
        int hotspotY = this.hotspotY;
        int frameCount = this.frameCount;
        // A frame count of zero or below is treated like one, which also keeps the division below
        // from dividing by zero.
        if (frameCount <= 1) {
            cursorOverlayHost.showFrame(hotspotX, hotspotY, bitmap);
        } else {
            try {
                // The bitmap is a vertical strip of equally tall frames
                int width = bitmap.getWidth();
                // Integer division drops any leftover rows: a 32 by 100 bitmap with 3 frames gives
                // frames 33 pixels tall at y 0, 33 and 66, and the last pixel row is never used.
                int height = bitmap.getHeight() / frameCount;
                Bitmap[] frames = new Bitmap[frameCount];
                for (int index = 0; index < frameCount; index++) {
                    frames[index] = Bitmap.createBitmap(bitmap, 0, index * height, width, height);
                }
                new FrameSequenceTask(cursorOverlayHost, frames, hotspotX, hotspotY, frameCount, frameInterval).run();
            } catch (Exception e) {
                LogHolder.LOGGER.warning(MessageFormatter.concat("CursorNet: 动画处理失败: ", e.getMessage()));
                cursorOverlayHost.showFrame(hotspotX, hotspotY, bitmap);
            }
        }
    }
}
