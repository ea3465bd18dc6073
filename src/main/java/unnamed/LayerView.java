package unnamed;

import android.content.Context;

/**
 * The container of view-based layers that a host adds to itself.
 */
public final class LayerView extends LayerContainer {
    public LayerView(Context context) {
        super(context);
    }
}
