/*
 * Callback that receives a decoded bitmap for an app view. It hands the bitmap, together with the
 * index, poster request, mode and options captured at construction, to a PosterLoadTask. That task
 * is launched on the default dispatcher inside the view's own coroutine scope, so the work is tied
 * to that scope rather than to the thread delivering the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.limelight.AppView;

public final class AppBitmapCallback implements BitmapCallback {
    public final int index;
    public final int mode;
    public final BitmapOptions options;
    public final AppView view;
    public final PosterRequest state;

    public AppBitmapCallback(AppView appView, int index, PosterRequest request, int mode, BitmapOptions options) {
        this.view = appView;
        this.index = index;
        this.state = request;
        this.mode = mode;
        this.options = options;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        int i = AppView.DEFAULT_MODE;
        AppView appView = this.view;
        Coroutines.launch(appView.viewScope, DispatcherHolder.DEFAULT, new PosterLoadTask(bitmap, this.index, appView, this.state, this.mode, this.options, null), 2);
    }
}
