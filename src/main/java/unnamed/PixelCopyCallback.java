package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.limelight.Game;

/**
 * Result of copying the stream view's pixels: for the current capture request the copy is shown
 * as an image over the stream view, at the view's place, and the capture completes with true; a
 * failed or outdated copy is recycled and completes with false.
 */
public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final long requestId;
    public final Game game;
    public final Bitmap bitmap;
    public final CaptureCallback completion;
    /** The copied area in screen coordinates. */
    public final Rect rect;

    public PixelCopyCallback(long requestId, Game game, Bitmap bitmap, CaptureCallback completion, Rect rect) {
        this.requestId = requestId;
        this.game = game;
        this.bitmap = bitmap;
        this.completion = completion;
        this.rect = rect;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        Game game = this.game;
        View view = game.streamView;
        ViewGroup parent = view != null && view.getParent() instanceof FrameLayout ? (FrameLayout) view.getParent() : null;
        if (copyResult != PixelCopy.SUCCESS || game.startTime != requestId || parent == null || game.isFinishing()
                || game.isDestroyed()) {
            bitmap.recycle();
            completion.onResult(Boolean.FALSE);
            return;
        }
        game.clearStreamImage();
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        ImageView image = new ImageView(game);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left - origin[0];
        params.topMargin = rect.top - origin[1];
        parent.addView(image, params);
        game.overlayImage = image;
        game.lastMotionTime = requestId;
        completion.onResult(Boolean.TRUE);
    }
}
