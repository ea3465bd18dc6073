package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Box art files as fetched from the hosts: cacheDir/boxart/<host uuid>/<app id>.png. */
public final class AssetDiskCache {
    public final File cacheDir;

    public AssetDiskCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File fileFor(AppAssetKey key) {
        return new File(new File(new File(cacheDir, "boxart"), key.computer.uuid), key.app.appId + ".png");
    }

    /** The cached art decoded so that its larger side is no less than targetSize, or null. */
    public ScaledBitmap load(AppAssetKey key, int targetSize) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int larger = Math.max(bounds.outWidth, bounds.outHeight);
        while (targetSize > 0 && larger / (options.inSampleSize * 2) >= targetSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return bitmap == null ? null : new ScaledBitmap(bitmap, false);
    }
}
