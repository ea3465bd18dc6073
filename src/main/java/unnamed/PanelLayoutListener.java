package unnamed;

import android.view.View;

/**
 * Layout listener of the content root (kind 0) and of the panel layout (kind 1): a change of
 * size asks the panel for a new layout pass.
 */
public final class PanelLayoutListener implements View.OnLayoutChangeListener {
    public final SecondScreenPanel2 owner;
    public final int kind;

    public PanelLayoutListener(SecondScreenPanel2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            owner.refreshPanelViews(false);
        }
    }
}
