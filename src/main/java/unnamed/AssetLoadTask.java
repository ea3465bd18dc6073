package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Loads one tile's box art off the UI thread (from the disk cache, fetching it from the host when
 * missing) and hands it to DispatchRunnable 9, which shows it only if this task is still the
 * one bound to the tile's image.
 */
public final class AssetLoadTask implements Runnable {
    public final AppAssetLoader loader;
    public final AppAssetKey key;
    public final WeakReference<ImageView> imageViewRef;
    public final WeakReference<TextView> textViewRef;
    public volatile boolean cancelled;
    /** Runs after the result is shown. */
    public Runnable onComplete;

    public AssetLoadTask(AppAssetLoader loader, AppAssetKey key, ImageView image, TextView text) {
        this.loader = loader;
        this.key = key;
        this.imageViewRef = new WeakReference<>(image);
        this.textViewRef = new WeakReference<>(text);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        int size = (int) loader.targetSize;
        ScaledBitmap result = loader.diskCache.load(key, size);
        if (result == null && !cancelled && loader.fetchAsset(key, null)) {
            result = loader.diskCache.load(key, size);
        }
        if (result == null) {
            result = loader.placeholder();
        } else {
            loader.memory.put(PosterCache.cacheKey(key.computer, key.app), result);
        }
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 9, result));
    }
}
