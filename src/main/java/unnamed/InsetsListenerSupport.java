package unnamed;

import android.view.View;

public final class InsetsListenerSupport {
    private InsetsListenerSupport() {
    }

    /** Sets (or with null removes) the view's insets listener, remembering it for the view. */
    public static void setListener(View view, View.OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            RootInsetsUtil.viewTags.remove(view);
        } else {
            RootInsetsUtil.viewTags.put(view, listener);
        }
        view.setOnApplyWindowInsetsListener(listener);
    }
}
