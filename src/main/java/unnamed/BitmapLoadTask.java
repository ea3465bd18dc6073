package unnamed;

import android.graphics.Bitmap;

import com.limelight.AppView;

/** On the UI thread: shows a finished poster if its app is still the selected one. */
public final class BitmapLoadTask {
    public final AppView appView;
    public final int index;
    public final PosterRequest request;

    public BitmapLoadTask(AppView appView, int index, PosterRequest request) {
        this.appView = appView;
        this.index = index;
        this.request = request;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        if (!appView.isFinishing() && !appView.isDestroyed() && appView.selectedPosition == index) {
            appView.showPoster(bitmap);
        }
    }
}
