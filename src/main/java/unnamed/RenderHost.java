package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The view that owns the drawing layers of its content.
 */
public abstract class RenderHost extends ViewGroup {
    public RenderHost(Context context) {
        super(context);
    }
}
