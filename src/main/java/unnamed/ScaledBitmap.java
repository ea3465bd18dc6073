package unnamed;

import android.graphics.Bitmap;

/** A box art decoded at a reduced size, or the placeholder shown for an app without one. */
public final class ScaledBitmap {
    public final Bitmap bitmap;
    public final boolean placeholder;

    public ScaledBitmap(Bitmap bitmap, boolean placeholder) {
        this.bitmap = bitmap;
        this.placeholder = placeholder;
    }
}
