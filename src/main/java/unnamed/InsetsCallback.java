package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Insets listener of the second-screen panel layout (kind 11): new insets re-run its layout pass. */
public final class InsetsCallback implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final SecondScreenPanel2 owner;

    public InsetsCallback(int kind, SecondScreenPanel2 owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        owner.refreshPanelViews(false);
        return insets;
    }
}
