/*
 * Forwards each global layout pass of the observed view tree to host.refresh().
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ListHost host;

    public LayoutListener(ListHost host) { this.host = host; }

    @Override
    public void onGlobalLayout() { host.refresh(); }
}
