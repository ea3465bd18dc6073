package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/** What a tile's image shows while its box art loads; it names the load that owns the tile. */
public final class LoadingDrawable extends ColorDrawable {
    public final WeakReference<AssetLoadTask> taskRef;

    public LoadingDrawable(AssetLoadTask task) {
        super(Color.rgb(0x2a, 0x2e, 0x38));
        this.taskRef = new WeakReference<>(task);
    }
}
