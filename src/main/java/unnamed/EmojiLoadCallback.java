package unnamed;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Turns a loaded emoji font into its metadata repository for callback, and shuts the loading
 * executor down once the load has ended either way.
 */
public final class EmojiLoadCallback {
    public final MetadataLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public EmojiLoadCallback(MetadataLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onFontLoaded(Typeface typeface, MetadataListTable metadata) {
        try {
            callback.onLoaded(new EasyTierConfigManager(typeface, metadata));
        } finally {
            executor.shutdown();
        }
    }

    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
