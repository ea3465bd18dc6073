package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A view group that holds one child view per view-based layer; it lays nothing out itself.
 */
public abstract class LayerContainer extends ViewGroup {
    public LayerContainer(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
