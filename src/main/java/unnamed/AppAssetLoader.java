package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.limelight.cyberpalm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Box art of a host's apps: fetched from the host once into the disk cache (AssetDiskCache), then
 * decoded there for the tiles. A tile's image is loaded off the UI thread by an AssetLoadTask and
 * faded in by DispatchRunnable 9; an app without art gets the placeholder and shows its name.
 */
public final class AppAssetLoader {
    public final Context context;
    public final AssetDiskCache diskCache;
    /** Larger side in pixels that tile art is decoded to. */
    public final float targetSize;
    public final String uniqueId;
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    /** Decoded art by host uuid/app id, so a redrawn tile shows it at once. */
    public final LruCache<String, ScaledBitmap> memory = new LruCache<>(64);
    private ScaledBitmap placeholder;

    public AppAssetLoader(Context context, String uniqueId, float targetSize) {
        this.context = context.getApplicationContext();
        this.diskCache = new AssetDiskCache(context.getCacheDir());
        this.uniqueId = uniqueId;
        this.targetSize = targetSize;
    }

    public static boolean isPlaceholder(ScaledBitmap bitmap) {
        return bitmap.placeholder;
    }

    public synchronized ScaledBitmap placeholder() {
        if (placeholder == null) {
            placeholder = new ScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_boxart_placeholder), true);
        }
        return placeholder;
    }

    /**
     * Fetches the app's art from its host into the disk cache; true when the file is there.
     * done, when given, runs afterwards on this thread either way.
     */
    public boolean fetchAsset(AppAssetKey key, Runnable done) {
        File file = diskCache.fileFor(key);
        try {
            PcHost host = key.computer;
            if (host.activeAddress == null) {
                return false;
            }
            HostConnection connection = new HostConnection(host.activeAddress, host.port, uniqueId, "", host.serverCert,
                    new ClientCryptoProvider(context));
            byte[] art;
            try {
                art = connection.getAppAsset(connection.baseUrl(true), key.app.appId);
            } finally {
                connection.close();
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (FileOutputStream out = new FileOutputStream(part)) {
                out.write(art);
            }
            return part.renameTo(file);
        } catch (IOException e) {
            // Also what getAppAsset throws undeclared: a 404 for an app without art, or an error
            LogHolder.LOGGER.info("No box art for " + key.app + ": " + e);
            return false;
        } finally {
            if (done != null) {
                done.run();
            }
        }
    }

    /** Shows the app's art in image (name in text while it is the placeholder). */
    public void populateImageView(AppAssetKey key, ImageView image, TextView text) {
        Object drawable = image.getDrawable();
        if (drawable instanceof LoadingDrawable) {
            AssetLoadTask previous = ((LoadingDrawable) drawable).taskRef.get();
            if (previous != null) {
                previous.cancelled = true;
            }
        }
        ScaledBitmap known = memory.get(PosterCache.cacheKey(key.computer, key.app));
        if (known != null) {
            image.setImageBitmap(known.bitmap);
            text.setVisibility(8);
            return;
        }
        AssetLoadTask task = new AssetLoadTask(this, key, image, text);
        image.setImageDrawable(new LoadingDrawable(task));
        text.setVisibility(0);
        executor.execute(task);
    }

    /** The app's art at full size, fetched first when missing, to callback off the UI thread. */
    public void loadBitmap(AppAssetKey key, BitmapCallback callback) {
        executor.execute(() -> {
            File file = diskCache.fileFor(key);
            if (!file.isFile()) {
                fetchAsset(key, null);
            }
            Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                callback.accept(bitmap);
            }
        });
    }

    public void shutdown() {
        executor.shutdownNow();
    }
}
