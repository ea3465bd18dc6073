package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * App posters kept in memory for the connecting overlay (ActionTask 9): the app list stores the
 * art of the app it launches (DispatchRunnable 3), the overlay's loader what it fetched itself.
 */
public final class PosterCache {
    public static final Lazy<PosterCache> instance = LazyKt.lazy(PosterCache::new);

    public final LruCache<String, Bitmap> bitmaps = new LruCache<>(16);

    public static String cacheKey(PcHost computer, StreamConfig app) {
        return computer.uuid + "/" + app.appId;
    }
}
