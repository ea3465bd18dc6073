package unnamed;

import android.view.ViewGroup;

/**
 * The container a fragment's view lives in while its exit transition runs.
 */
public class ViewHost {
    public final ViewGroup container;

    public ViewHost(ViewGroup container) {
        this.container = container;
    }
}
