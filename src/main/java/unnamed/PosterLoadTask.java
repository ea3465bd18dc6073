package unnamed;

import android.graphics.Bitmap;

import com.limelight.AppView;

/**
 * Cuts a loaded box art to the poster size (off the UI thread, launched by AppBitmapCallback) and
 * hands it to the app list (DispatchRunnable 8). Mode AppView.DEFAULT_MODE fills the size and
 * crops the overflow; any other mode fits the whole art inside it.
 */
public final class PosterLoadTask extends SuspendLambda {
    public final Bitmap bitmap;
    public final int index;
    public final AppView appView;
    public final PosterRequest request;
    public final int mode;
    public final BitmapOptions options;

    public PosterLoadTask(Bitmap bitmap, int index, AppView appView, PosterRequest request, int mode, BitmapOptions options,
                          ContinuationBase completion) {
        super(2, completion);
        this.bitmap = bitmap;
        this.index = index;
        this.appView = appView;
        this.request = request;
        this.mode = mode;
        this.options = options;
    }

    @Override
    public ContinuationBase create(ContinuationBase completion, Object value) {
        return new PosterLoadTask(bitmap, index, appView, request, mode, options, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        float sx = options.width / (float) bitmap.getWidth();
        float sy = options.height / (float) bitmap.getHeight();
        float scale = mode == AppView.DEFAULT_MODE ? Math.max(sx, sy) : Math.min(sx, sy);
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap poster = scaled;
        if (mode == AppView.DEFAULT_MODE && (width > options.width || height > options.height)) {
            poster = Bitmap.createBitmap(scaled, (width - Math.min(width, options.width)) / 2,
                    (height - Math.min(height, options.height)) / 2, Math.min(width, options.width), Math.min(height, options.height));
        }
        appView.runOnUiThread(new DispatchRunnable(new BitmapLoadTask(appView, index, request), 8, poster));
        return Success.INSTANCE;
    }
}
