package unnamed;

import android.graphics.Bitmap;

/** Receives a loaded bitmap, on the loader's thread. */
public interface BitmapCallback {
    void accept(Bitmap bitmap);
}
